/*
 * Caches a folder row's title and the SimpleImageView whose bitmap VideoFoldersAdapter sets from
 * the chosen decor.
 */
package com.norrenor.ui.adapter.video.folder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.ui.view.SimpleImageView

class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView = itemView.findViewById<TextView>(R.id.rfTitle)
    val backgroundView = itemView.findViewById<SimpleImageView>(R.id.rfBackground)
}
