/*
 * Shows GameInfo items as FeedGamesCellView cards. It keeps its own copy of the list, so callers'
 * lists are never changed. setData replaces the copy and redraws everything. appendData adds to
 * the end and announces only the new range. Card taps are passed to onItemClick with the item at
 * the tapped position.
 */
package com.norrenor.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.model.games.GameInfo

class FeedGamesAdapter(
    private val onItemClick: (GameInfo) -> Unit
) : RecyclerView.Adapter<FeedGamesAdapter.ViewHolder>() {
    private val localDataCopy = mutableListOf<GameInfo>()

    fun setData(news: List<GameInfo>) {
        localDataCopy.clear()
        localDataCopy.addAll(news)
        notifyDataSetChanged()
    }


    fun appendData(news: List<GameInfo>) {
        // Example: with 10 items, appending 5 notifies an insert at 10 of 5 rows. An empty list
        // returns early, so no insert of 0 rows is announced.
        if (news.isEmpty()) return
        val oldItemCount = this.localDataCopy.size
        this.localDataCopy.addAll(news)
        notifyItemRangeInserted(oldItemCount, news.size)
    }

    override fun getItemCount(): Int = localDataCopy.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val feedCell = FeedGamesCellView(parent.context)
        val holder = ViewHolder(feedCell)
        // The listener is attached once per holder. It looks up the position when tapped, so it
        // always sends the item currently shown. Taps are ignored while the holder has no adapter
        // position.
        feedCell.card.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onItemClick(localDataCopy[pos])
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.setData(localDataCopy[position])
    }

    class ViewHolder(val view: FeedGamesCellView): RecyclerView.ViewHolder(view)
}
