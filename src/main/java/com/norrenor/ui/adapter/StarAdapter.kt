/*
 * Shows a vertical list of titled blocks, each holding its own horizontal RecyclerView of star
 * items, with a new StarBlockAdapter built on every bind. Binding a row near the end of the data
 * asks loadMoreListener for more, at most once every ten seconds unless new data resets that
 * timer. Data changes are posted to the fragment's view and redraw the whole list. The click
 * callback is handed to each holder when the holder is created.
 */
package com.norrenor.ui.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.network.request.stars.RtStarBlock
import com.norrenor.network.request.stars.RtStarItem
import com.norrenor.ui.fragment.stars.StarsFragment
import com.norrenor.utils.dpToPx

class StarAdapter(
    private val starsFragment: StarsFragment,
    private val dataSet: ArrayList<RtStarBlock>,
    private val cellSizeDp: Int
) : RecyclerView.Adapter<StarAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.cell_star_block, viewGroup, false)
        // onClickListener is captured when the holder is created, so assign it before rows are
        // created; later changes do not reach existing holders.
        return ViewHolder(view, starsFragment, cellSizeDp, onClickListener)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(dataSet[position], position)
        // Example: with 50 blocks, binding position 30 leaves 20 to go, so a request fires if more
        // than 10 000 ms have passed since the last one.
        if (dataSet.size - position <= 20 && System.currentTimeMillis() - loadMoreTime > 10 * 1000) {
            loadMoreTime = System.currentTimeMillis()
            loadMoreListener?.invoke()
        }
    }

    private var loadMoreTime: Long = 0
    override fun getItemCount() = dataSet.size


    fun setData(resources: List<RtStarBlock>) {
        // If the fragment has no view, the update is skipped entirely; otherwise the change runs
        // later through the view's message queue.
        starsFragment.view?.post {
            dataSet.clear()
            dataSet.addAll(resources)
            // Zero clears the throttle, so the next qualifying bind can request more at once.
            loadMoreTime = 0
            notifyDataSetChanged()
        }
    }

    fun addItemsToEnd(items: List<RtStarBlock>) {
        starsFragment.view?.post {
            dataSet.addAll(items)
            loadMoreTime = 0
            notifyDataSetChanged()

        }
    }

    class ViewHolder(
        v: View,
        val starsFragment: StarsFragment,
        private val cellSizeDp: Int,
        var onClickListener: ((item: RtStarItem, flag: Int) -> Unit)?
    ) : RecyclerView.ViewHolder(v) {

        private lateinit var adapter: StarBlockAdapter
        var sbTitle: TextView
        var sbRecycler: RecyclerView
        private var item: RtStarBlock? = null

        init {
            sbTitle = itemView.findViewById(R.id.sbTitle)
            sbRecycler = itemView.findViewById(R.id.sbRecycler)
            val dm = itemView.resources.displayMetrics
            val layoutStyle = LinearLayoutManager(starsFragment.activity, RecyclerView.HORIZONTAL, false)
            sbRecycler.apply {
                layoutManager = layoutStyle
                scrollToPosition(0)
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                        val isLeft = itemPosition == 0
                        // Reads the lateinit adapter, which bind assigns before the inner list
                        // lays out any item.
                        val isRight = itemPosition == this@ViewHolder.adapter.itemCount - 1
                        // Values are in dp: 16 before the first item, 20 between items and 16
                        // after the last.
                        val left: Int = if (isLeft) 16 else 20
                        val top = 0
                        val right: Int = if (isRight) 16 else 0
                        val bottom = 0
                        outRect.set(dpToPx(left, dm), dpToPx(top, dm), dpToPx(right, dm), dpToPx(bottom, dm))
                    }
                })
            }
        }


        fun bind(item: RtStarBlock, position: Int) {
            this.item = item
            // Copies the block's list so the inner adapter owns its own array; a null list gives
            // an empty row.
            adapter = StarBlockAdapter(starsFragment, ArrayList(item.list ?: listOf()), cellSizeDp)
            adapter.onClickListener = onClickListener
            sbRecycler.adapter = adapter
            try {
                setTitle(item.description)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun setTitle(description: String?) {
            sbTitle.text = description
        }
    }

    private var loadMoreListener: (() -> Unit)? = null
    fun setOnLoadMoreListener(loadMoreListener: (() -> Unit)?) {
        this.loadMoreListener = loadMoreListener
    }

    var onClickListener: ((item: RtStarItem, flag: Int) -> Unit)? = null
}
