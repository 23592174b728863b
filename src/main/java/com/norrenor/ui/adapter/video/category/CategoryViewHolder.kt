/*
 * Caches the image, its framing container and the title of a video-category row; the container is
 * the view that gets the colored stroke background.
 */
package com.norrenor.ui.adapter.video.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image = itemView.findViewById<ImageView>(R.id.rvcImage)
    val imageCont = itemView.findViewById<View>(R.id.rvcImageCont)
    val title = itemView.findViewById<TextView>(R.id.rvcTitle)
}
