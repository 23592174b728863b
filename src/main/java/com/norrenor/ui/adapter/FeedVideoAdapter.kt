/*
 * Shows a fixed list of videos as card cells in a RecyclerView, binds each with the same optional
 * label and passes a tapped card's video to the caller.
 */
package com.norrenor.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.fragment.feed.video.FeedVideoCellView

class FeedVideoAdapter(
    private val onItemClick: (Video) -> Unit,
    private val videos: List<Video>,
    private val label: String?
) : RecyclerView.Adapter<FeedVideoAdapter.ViewHolder>() {

    class ViewHolder(val view: FeedVideoCellView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(FeedVideoCellView(parent.context))
        holder.view.card.setOnClickListener {
            // The position is read at tap time rather than captured at creation, because holders
            // are reused; -1 means the holder is not bound to a position, so the tap is ignored.
            val pos = holder.adapterPosition
            if (pos != -1) {
                onItemClick(videos[pos])
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.setData(videos[position], label)
    }
}
