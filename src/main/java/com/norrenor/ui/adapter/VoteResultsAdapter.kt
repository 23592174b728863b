/*
 * Shows final vote totals for a list of RtTrackItem rows, using the same cell_track layout as the
 * voting list. The heart and the track number are hidden, and the vote count is shown instead.
 * Each ViewHolder looks up its views and sets these visibilities once in its constructor, so every
 * row this adapter creates is in results mode whatever the layout declares. bind puts a header
 * over the first row only and fills the count, avatar, title and subtitle from the item. setData
 * and addItemsToEnd change the constructor's list in place and refresh all rows.
 */
package com.norrenor.ui.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norrenor.R
import com.norrenor.network.request.chart.RtTrackItem
import com.norrenor.utils.CircleTransform
import com.norrenor.utils.RtGlide

/**
 * dataSet is the caller's own list object, so changes made here are visible to the caller too.
 */
class VoteResultsAdapter(private val dataSet: ArrayList<RtTrackItem>) :
        RecyclerView.Adapter<VoteResultsAdapter.ViewHolder>() {


    /**
     * Held by this VoteResultsAdapter instance; setting a listener affects only this adapter.
     */
    private var onClickListener: ((RtTrackItem) -> Unit)? = null
    private var onVoteClickListener: ((RtTrackItem) -> Unit)? = null

    companion object {
        private var TAG = "CustomAdapter"
    }

    fun setOnItemClickListener(onClick: (RtTrackItem) -> Unit) {
        onClickListener = onClick
    }

    fun setOnVoteClickListener(onClick: (RtTrackItem) -> Unit) {
        onVoteClickListener = onClick
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * Set by bind; the row click force-unwraps it, so a click must not come before the first
         * bind.
         */
        private var item: RtTrackItem? = null
        var ctCellTitle : TextView
        var ctVoteResultCount : TextView
        var ctTrackNumber : TextView
        var ctAvatar : ImageView
        var ctTitle : TextView
        var ctSubtitle : TextView
        var ctLike : ImageView

        private fun setCellTitle(title: String?) {
            // The elvis is applied before the comparison, so a null or empty title hides the
            // header and any text shows it.
            ctCellTitle.visibility = if (title?.length ?: 0 > 0) View.VISIBLE else View.GONE
            ctCellTitle.text = title
        }
        fun setVoteCount(title: String?) {ctVoteResultCount.text = title}
        fun setTitle(title: String?) {ctTitle.text = title}
        fun setSubtitle(subtitle: String?) {ctSubtitle.text = subtitle}
        fun setImageUrl(url: String?) {
            // Clearing first keeps a recycled row from showing the prior avatar while the new load
            // is pending.
            ctAvatar.setImageDrawable(null)
            RtGlide
                .with(itemView.context)
                .load(url)
                .transform(CircleTransform())
                .into(ctAvatar)
        }

        /**
         * bind always passes null here, which clears the icon of a view that init has already
         * hidden.
         */
        fun setLike(liked: Boolean?) {
            when (liked) {
                null ->
                    ctLike.setImageDrawable(null)

                false ->
                    ctLike.setImageResource(R.drawable.ic_heart_like_gray)

                true ->
                    ctLike.setImageResource(R.drawable.ic_heart_like)
            }
        }

        init {
            ctCellTitle = v.findViewById(R.id.ctCellTitle)
            ctVoteResultCount = v.findViewById(R.id.ctVoteResultCount)
            ctTrackNumber = v.findViewById(R.id.ctTrackNumber)
            ctAvatar = v.findViewById(R.id.ctAvatar)
            ctTitle = v.findViewById(R.id.ctTitle)
            ctSubtitle = v.findViewById(R.id.ctSubtitle)
            ctLike = v.findViewById(R.id.ctLike)

            // Only the whole-row click is wired; no heart handler is attached in this adapter.
            v.setOnClickListener { onClickListener?.invoke(item!!) }

            // These switches run once per holder, and bind never changes them, so a row cannot go
            // back to the voting look.
            ctLike.visibility = View.GONE
            ctVoteResultCount.visibility = View.VISIBLE
            ctTrackNumber.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: RtTrackItem, position: Int) {
            this.item = item

            try {
                // Only the first row carries the results header; the empty title on other rows
                // hides a header left over from recycling.
                if (position == 0) {
                    setCellTitle("Итоги голосования")
                } else {
                    setCellTitle("")
                }

                // Writes null into the item object itself, so any selection carried by that
                // instance is erased rather than just hidden.
                item.voteSelected = null

                // votes_sum is shown as given, with no formatting.
                setVoteCount(item.votes_sum)
                setImageUrl(item.preview)
                setTitle(item.title_track)
                setSubtitle(item.title_star)

                setLike(item.voteSelected)


            } catch (e: Exception) {
                // Errors are only printed, so fields after the failing call can keep the previous
                // item's values.
                e.printStackTrace()
            }
        }
    }




    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.cell_track, viewGroup, false)

        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        Log.d(TAG, "Element $position set.")

        val item = dataSet[position]

        viewHolder.bind(item, position)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataSet.size

    fun setData(resources: List<RtTrackItem>) {
        dataSet.clear()
        dataSet.addAll(resources)
        // Replaces the contents and rebinds every visible row.
        notifyDataSetChanged()
    }

    fun addItemsToEnd(items: List<RtTrackItem>) {
        dataSet.addAll(items)
        // Appends, then rebinds all rows rather than only the new ones.
        notifyDataSetChanged()
    }
}
