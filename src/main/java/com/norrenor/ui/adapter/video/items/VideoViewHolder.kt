/*
 * Holds the title, duration and image views of one video row, each found once by id when the
 * holder is created. The adapter fills these views when it binds a row.
 */
package com.norrenor.ui.adapter.video.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.ui.view.SimpleImageView
import com.norrenor.utils.RtGlide
import com.norrenor.utils.formatTimeForPlayer

class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var image: SimpleImageView = itemView.findViewById(R.id.rvImage)
    var titleTV: TextView = itemView.findViewById(R.id.rvTitle)
    var durationTV: TextView = itemView.findViewById(R.id.rvDuration)

    fun setDuration(duration: Long) {
        // The duration is scaled by 1000 before formatting, so 90 is formatted as 90000.
        durationTV.text = (duration * 1000).formatTimeForPlayer()
    }

    fun setImageUrl(imageUrl: String?) {
        // The old bitmap is cleared first, so a reused holder does not keep showing the previous
        // row's image before the new load sets one.
        image.bitmap = null
        RtGlide.with(image.context).load(imageUrl).into(image)
    }
}
