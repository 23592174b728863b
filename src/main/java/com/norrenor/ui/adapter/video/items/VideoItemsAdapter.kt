/*
 * Binds Video items to RecyclerView rows inflated from row_video and fills each row's title,
 * duration and preview image through VideoViewHolder. When a row is clicked, the adapter passes
 * that item and its whole item list to onClickListener, if one is set.
 */
package com.norrenor.ui.adapter.video.items

import android.view.LayoutInflater
import android.view.ViewGroup
import com.norrenor.R
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.adapter.BaseSupplementingAdapter

class VideoItemsAdapter : BaseSupplementingAdapter<Video, VideoViewHolder>() {

    var onClickListener: ((Video, List<Video>) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_video, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        getItemAt(position)?.let {
            holder.titleTV.text = it.title
            // A null duration is shown as zero.
            holder.setDuration(it.duration?.toLong() ?: 0)
            holder.setImageUrl(it.preview)

            // The item is looked up again from the holder's adapter position at click time rather
            // than captured at bind time, so the listener gets the row's current item.
            holder.itemView.setOnClickListener { _ ->
                onClickListener?.let { listener ->
                    getItemAt(holder.adapterPosition)?.let { item ->
                        listener.invoke(item, mItems)
                    }
                }
            }
        }
    }
}
