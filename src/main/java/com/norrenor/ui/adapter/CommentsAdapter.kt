/*
 * Shows RtCommentItem comments in a RecyclerView, one cell_star_comment row per item.
 * onBindViewHolder hands the item at each position to ViewHolder.bind, which parses the created
 * time, loads the avatar through RtGlide and fills the author, date and text views. The list is
 * the ArrayList passed to the constructor, so setData and addItemsToEnd change the caller's list
 * as well, then redraw every row. Row taps go to the one listener held by the adapter, with the
 * item that row was last bound to.
 */
package com.norrenor.ui.adapter

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.network.request.comments.RtCommentItem
import com.norrenor.utils.CircleTransform
import com.norrenor.utils.RtGlide
import com.norrenor.utils.dpToPx
import com.norrenor.utils.formatTimestampToAgo
import java.text.SimpleDateFormat
import java.util.Locale

class CommentsAdapter(private val dataSet: ArrayList<RtCommentItem>) :
    RecyclerView.Adapter<CommentsAdapter.ViewHolder>() {

    companion object {
        private var TAG = "CustomAdapter"
    }

    /**
     * Held per adapter, so each CommentsAdapter's rows call the listener set on that adapter.
     */
    private var onClickListener: ((RtCommentItem) -> Unit)? = null

    /**
     * Replaces any earlier listener; rows that already exist use the new one too, because they
     * read this field when tapped.
     */
    fun setOnItemClickListener(onClick: (RtCommentItem) -> Unit) {
        onClickListener = onClick
    }


    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var commentAvatar: ImageView = itemView.findViewById(R.id.commentAvatar)
        var commentAuthorName: TextView = itemView.findViewById(R.id.commentAuthorName)
        var commentDate: TextView = itemView.findViewById(R.id.commentDate)
        var commentText: TextView = itemView.findViewById(R.id.commentText)

        /**
         * Clearing the drawable first stops a recycled row from keeping the previous comment's
         * avatar until the new load sets one.
         */
        fun setImageUrl(url: String?) {
            commentAvatar.setImageDrawable(null)
            RtGlide.with(itemView.context)
                .load(url)
                .transform(CircleTransform())
                .into(commentAvatar)
        }

        fun setAuthorName(authorName: String?) {
            commentAuthorName.text = authorName
        }

        fun setDate(date: String?) {
            commentDate.text = date
        }

        /**
         * The 3 dp left margin is applied only when the date follows an author name. The cast
         * requires the parent layout to give the date MarginLayoutParams. requestLayout is needed
         * because editing the params object in place does not trigger a new layout.
         */
        fun setDateMargin(useMargin: Boolean) {
            val metrics = itemView.resources.displayMetrics
            val layoutParams = commentDate.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = if (useMargin) dpToPx(3, metrics) else 0
            commentDate.requestLayout()
        }

        private fun setText(text: String?) {
            commentText.text = text
        }

        private var item: RtCommentItem? = null

        /**
         * Created once per holder and reused on every bind; it parses in the default locale and
         * time zone.
         */
        private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        fun bind(item: RtCommentItem, position: Int) {
            this.item = item
            val ts: Long
            // If created is null, or does not match the pattern, the current time is used, so the
            // date still shows a relative time instead of failing.
            ts = try {
                sdf.parse(item.created)!!.time
            } catch (e: Exception) {
                System.currentTimeMillis()
            }

            // An exception in any step below stops the remaining setters and is only printed, so
            // the row may show partly updated content.
            try {
                setImageUrl(item.preview)
                setAuthorName(item.author_name?.trim())
                val separator: String

                // Example: author_name "  " trims to empty, giving no separator and a 0 margin;
                // any non-blank name gives " ・ " before the relative time and a 3 dp margin.
                separator = if (TextUtils.isEmpty(item.author_name?.trim())) "" else " ・ "
                setDate(separator + formatTimestampToAgo(ts))
                setDateMargin(separator.length > 0)
                setText(item.content)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * One listener per holder serves every item bound to it, since item is read at tap time
         * and not when the listener is created.
         */
        init {
            // Define click listener for the ViewHolder's View.
            v.setOnClickListener { onClickListener?.invoke(item!!) }
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view.
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.cell_star_comment, viewGroup, false)
        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        Log.d(TAG, "Element $position set.")
        val element: RtCommentItem = dataSet[position]
        viewHolder.bind(element, position)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        return dataSet.size
    }


    fun setData(resources: List<RtCommentItem>) {
        // Clears and refills the same list object the adapter was built with.
        dataSet.clear()
        dataSet.addAll(resources)
        notifyDataSetChanged()
    }

    /**
     * Redraws every row instead of announcing only the inserted range.
     */
    fun addItemsToEnd(items: List<RtCommentItem>) {
        dataSet.addAll(items)
        notifyDataSetChanged()
    }
}
