/*
 * Shows karaoke tracks as rows with two titles and a preview image, and passes taps on a row's
 * sing button to the callback given to the constructor. Its private list is replaced whole by
 * setTracks, read by onBindViewHolder to fill rows, and read again by position when a button is
 * tapped.
 */
package com.norrenor.ui.fragment.karaoke.songbook

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norrenor.R
import com.norrenor.network.request.karaoke.KaraokeTrackItem
import com.norrenor.ui.view.SimpleImageView
import com.norrenor.utils.RtGlide

class KaraokeTrackAdapter(private val onSingClick: (KaraokeTrackItem) -> Unit) : RecyclerView.Adapter<KaraokeTrackAdapter.ViewHolder>() {
    private val tracks: MutableList<KaraokeTrackItem> = mutableListOf()

    fun setTracks(tracks: List<KaraokeTrackItem>) {
        // Copying the items keeps the adapter's list separate from the caller's list object.
        this.tracks.clear()
        this.tracks.addAll(tracks)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tracks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cell_karaoke_song, parent, false)
        return ViewHolder(view).apply {
            sing.setOnClickListener {
                // The position is read at tap time rather than captured at creation, because
                // holders are reused for other rows; NO_POSITION during a pending layout change
                // means the tap is ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onSingClick(tracks[adapterPosition])
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = tracks[position]
        holder.starTitle.text = item.star_title
        holder.trackTitle.text = item.track_title
        RtGlide.with(holder.picture.context)
            .cropMode(RtGlide.CropMode.CENTER_CROP)
            .load(item.preview)
            .into(holder.picture)
    }

    class ViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        val picture = view.findViewById<SimpleImageView>(R.id.cksPreview)
        val starTitle = view.findViewById<TextView>(R.id.cksStarTitle)
        val trackTitle = view.findViewById<TextView>(R.id.cksTrackTitle)
        val sing = view.findViewById<View>(R.id.cksSing)
    }
}
