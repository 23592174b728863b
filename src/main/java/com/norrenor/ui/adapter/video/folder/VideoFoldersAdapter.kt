/*
 * Binds Folder titles into row_folder rows and gives each row a Decor by cycling through the
 * constructor's list. A tap reports the folder at the row's current position together with that
 * decor.
 */
package com.norrenor.ui.adapter.video.folder

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norrenor.R
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.ui.adapter.BaseSupplementingAdapter

class VideoFoldersAdapter(private val decors: List<Decor>)
    : BaseSupplementingAdapter<Folder, FolderViewHolder>() {

    var onClickListener: ((Folder, Decor) -> (Unit))? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        return FolderViewHolder(
                LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.row_folder, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        // The decors list must not be empty, or the modulo throws. Example: position 7 with 3
        // decors uses decors[1].
        val decor = decors[position % decors.count()]
        holder.backgroundView?.bitmap =
                BitmapFactory.decodeResource(holder.backgroundView?.context?.resources, decor.imageResource)
        holder.textView?.text = getItemAt(position)?.title
        holder.itemView.setOnClickListener {
            onClickListener?.let { listener ->
                getItemAt(holder.adapterPosition)?.let { item -> listener(item, decor) }
            }
        }
    }

    data class Decor(val color: Int, val imageResource: Int)
}
