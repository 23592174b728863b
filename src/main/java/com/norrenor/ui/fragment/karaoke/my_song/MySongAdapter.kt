/*
 * Feeds a list of song items into a RecyclerView of MySongCellView cells and tracks which item is
 * playing by its video_id. setData replaces the whole list, and setPlaying moves the playing mark
 * and asks for only the affected rows to be rebound. onBindViewHolder then puts each cell into
 * playing or default state by comparing its video_id with currentItemId.
 */
package com.norrenor.ui.fragment.karaoke.my_song

import android.view.SurfaceView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.network.request.karaoke.MySongItem

class MySongAdapter(
    private val surfaceView: SurfaceView,
    private val onItemClick: (MySongItem) -> Unit,
) : RecyclerView.Adapter<MySongAdapter.ViewHolder>() {

    private val data = mutableListOf<MySongItem>()
    private var currentItemId: String? = null

    fun setData(data: List<MySongItem>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    // Resets the previously playing cell and marks the cell of the given item as playing
    fun setPlaying(item: MySongItem?) {
        currentItemId?.let { current ->
            val index = data.indexOfFirst { it.video_id == current }

            // Cleared before notifying, so the old row rebinds into default state unless the same
            // item is marked again below.
            currentItemId = null
            notifyItemChanged(index)
        }

        item?.let { playingItem ->
            currentItemId = playingItem.video_id

            val index = data.indexOfFirst { it.video_id == currentItemId }

            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = MySongCellView(parent.context)
        val viewHolder = ViewHolder(view)
        viewHolder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at creation, because holders
            // are reused across rows.
            val adapterPosition = viewHolder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onItemClick(data[adapterPosition])
            }
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]

        holder.view.setData(item)

        if (item.video_id == currentItemId) {
            holder.view.toPlayingState(surfaceView)
        } else {
            holder.view.toDefaultState()
        }
    }

    class ViewHolder(val view: MySongCellView) : RecyclerView.ViewHolder(view)
}
