/*
 * Shows NewsPreview items as FeedNewsCellView cards, with the same structure as FeedGamesAdapter.
 * It works on a private copy of the list: setData replaces the copy and redraws all rows.
 * appendData adds items at the end and notifies only the inserted range. Each card's tap passes
 * the item at the tapped position to onItemClick.
 */
package com.norrenor.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.network.request.news.list.NewsPreview
import com.norrenor.ui.fragment.feed.news.FeedNewsCellView

class FeedNewsAdapter(
    private val onItemClick: (NewsPreview) -> Unit
) : RecyclerView.Adapter<FeedNewsAdapter.ViewHolder>() {
    private val localDataCopy = mutableListOf<NewsPreview>()

    fun setData(news: List<NewsPreview>) {
        localDataCopy.clear()
        localDataCopy.addAll(news)
        notifyDataSetChanged()
    }


    /**
     * Example: 20 items plus 10 appended notifies an insert at 20 of 10 rows. An empty list is
     * ignored, so nothing is notified.
     */
    fun appendData(news: List<NewsPreview>) {
        if (news.isEmpty()) return
        val oldItemCount = this.localDataCopy.size
        this.localDataCopy.addAll(news)
        notifyItemRangeInserted(oldItemCount, news.size)
    }

    override fun getItemCount(): Int = localDataCopy.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val feedCell = FeedNewsCellView(parent.context)
        val holder = ViewHolder(feedCell)
        // The position is read when the card is tapped, not when it is bound, so a moved row
        // reports its current item. NO_POSITION means the holder is not attached to an item, so
        // the tap is dropped.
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

    class ViewHolder(val view: FeedNewsCellView): RecyclerView.ViewHolder(view)
}
