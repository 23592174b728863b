/*
 * Holds one video entry, with optional string fields and an optional integer duration, and lets it
 * pass between Android components by Java serialization or as a Parcelable. writeToParcel writes
 * the fields in constructor order, and CREATOR reads them back in that same order. The two
 * sequences must stay aligned, so adding, removing or reordering a field means editing both.
 * Duration travels as a flag int followed by its value, so null survives the round trip.
 */
package com.norrenor.network.request.video.list

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class Video(val id: String? = null,
                 val entity_type_id: String? = null,
                 val folder_id: String? = null,
                 val title: String? = null,
                 val anons: String? = null,
                 val preview: String? = null,
                 val image_big: String? = null,
                 val pubdate: String? = null,
                 val sourceEmbedUrl: String? = null,
                 var sourceId: String? = null,
                 val sourceType: String? = null,
                 val topic_id: String? = null,
                 val duration: Int? = null,
                 val votes_sum: String? = null,
                 val comments_count: String? = null,
                 val renritec_id: String? = null) : Serializable, Parcelable {
     
     /**
      * Parcels carry no field names, so the write order here is the only contract with
      * createFromParcel.
      */
     override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
          this.writeString(id)
          this.writeString(entity_type_id)
          this.writeString(folder_id)
          this.writeString(title)
          this.writeString(anons)
          this.writeString(preview)
          this.writeString(image_big)
          this.writeString(pubdate)
          this.writeString(sourceEmbedUrl)
          this.writeString(sourceId)
          this.writeString(sourceType)
          this.writeString(topic_id)
          // Presence flag for the nullable duration, followed by its value when present
          this.writeInt(if (duration != null) 1 else 0)
          // The second int is written only when duration is non-null, so the reader must consume
          // it only after a nonzero flag.
          duration?.let { this.writeInt(it) }
          this.writeString(votes_sum)
          this.writeString(comments_count)
          this.writeString(renritec_id)
     }

     override fun describeContents(): Int {
          return 0
     }

     companion object {
          @JvmField val CREATOR = object : Parcelable.Creator<Video> {
               // Arguments are evaluated left to right, so the reads follow the write order:
               // twelve strings, the duration pair, then three strings. For example, a null
               // duration writes flag 0, and the reader passes null without reading another int.
               override fun createFromParcel(source: Parcel) = with(source)
               {Video(readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(),
                    readString(), readString() , readString(), if (readInt() != 0) { readInt() } else { null }, readString() , readString(), readString())}

               // The new array is filled with nulls, as the Parcelable.Creator contract expects.
               override fun newArray(size: Int): Array<Video?> {
                    return arrayOfNulls(size)
               }
          }
     }
}
