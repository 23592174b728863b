/*
 * Adds a progress row after the rows of a wrapped adapter while isLoading is true, and asks for
 * more data when a linear list is scrolled near its end. Counts, view types, holder creation and
 * binding go to the wrapped adapter at every position except the footer's. On attach, a data
 * observer forwards the wrapped adapter's changes and a scroll listener calls loadMoreListener; on
 * detach both are removed. The caller should set isLoading to true while fetching and back to
 * false when the fetch is done.
 */
package com.norrenor.ui.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.norrenor.R
import com.norrenor.utils.NewId
import com.norrenor.utils.log

class RecyclerViewFooterAdapter<Holder : RecyclerView.ViewHolder>(
    private val wrapperAdapter: RecyclerView.Adapter<Holder>,
    val loadMoreListener: (() -> Unit)?,
    private val mProgressLayoutRes: Int = R.layout.row_progress
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var firstVisibleItem: Int = 0
    var isLoading: Boolean = false
        set(loading) {
            if (field == loading) return
            if (loading) {
                notifyItemInserted(itemCount)
            } else {
                notifyItemRemoved(itemCount - 1)
            }
            field = loading
        }

    private var mOnScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Raised to the layout manager's item count whenever a scroll happens while loading.
     */
    var previousTotal = 0
    var totalItemCount: Int = 0
    var visibleItemCount: Int = 0
    private val VISIBLE_THRESHOLD = 5
    /**
     * This must differ from every view type the wrapped adapter returns, because
     * onCreateViewHolder picks the footer holder by type alone.
     */
    private val ITEM_VIEW_TYPE_FOOTER = NewId()

    override fun getItemViewType(position: Int): Int {
        return if (isLoading) {
            if (position == wrapperAdapter.itemCount) ITEM_VIEW_TYPE_FOOTER else wrapperAdapter.getItemViewType(position)
        } else {
            wrapperAdapter.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return wrapperAdapter.itemCount + if (isLoading) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            onCreateFooterViewHolder(parent)
        } else {
            wrapperAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(genericHolder: ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_FOOTER) {
            onBindFooterView(genericHolder)
        } else {
            @Suppress("UNCHECKED_CAST")
            (wrapperAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(genericHolder, position)
        }
    }

    fun onCreateFooterViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(mProgressLayoutRes, parent, false)
        return ProgressViewHolder(view)
    }

    fun onBindFooterView(genericHolder: ViewHolder) {
        val holder = genericHolder as ProgressViewHolder
        holder.progressBar.isIndeterminate = true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        wrapperAdapter.onAttachedToRecyclerView(recyclerView)

        wrapperAdapter.registerAdapterDataObserver(mDataObserver)
        // Scroll-based loading is set up only for a LinearLayoutManager or a subclass; other
        // layout managers get no scroll listener.
        recyclerView.layoutManager?.let { layoutManager ->
            if (layoutManager is LinearLayoutManager) {

                mOnScrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        totalItemCount = layoutManager.itemCount
                        visibleItemCount = layoutManager.childCount
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        if (isLoading && totalItemCount > previousTotal) previousTotal = totalItemCount
                        // Request more items once the end of the list comes within the threshold
                        if (!isLoading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
                            // Example: 30 items, 8 visible and first visible 17 give 22 <= 22, so
                            // a load is requested. This repeats on every scroll event until
                            // isLoading becomes true. Posting runs the listener on a later pass of
                            // the current thread's looper instead of inside the scroll callback.
                            Handler().post { loadMoreListener?.invoke() }
                        }
                    }
                }
                recyclerView.addOnScrollListener(mOnScrollListener!!)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        wrapperAdapter.onDetachedFromRecyclerView(recyclerView)

        wrapperAdapter.unregisterAdapterDataObserver(mDataObserver)
        // A listener exists only when the layout manager was linear at attach time.
        mOnScrollListener?.let { recyclerView.removeOnScrollListener(it) }
    }

    class ProgressViewHolder(v: View) : ViewHolder(v) {
        var progressBar: ProgressBar

        init {
            // The footer layout's root must be a ViewGroup whose first child is a ProgressBar;
            // otherwise these casts throw.
            progressBar = (v as ViewGroup).getChildAt(0) as ProgressBar
        }
    }

    /**
     * Positions are forwarded unchanged because wrapped rows keep the same indices here, and the
     * footer only ever sits after them.
     */
    private val mDataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            "onItemRangeMoved ".log()
        }
    }
}
