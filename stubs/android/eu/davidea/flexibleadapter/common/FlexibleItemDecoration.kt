// Stand-in for eu.davidea FlexibleAdapter's FlexibleItemDecoration: puts an offset (in dp) around the
// items of the view types (layout ids) added; around every item if none was added. The first item also
// gets it above.
package eu.davidea.flexibleadapter.common

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class FlexibleItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density
    private val viewTypes = HashSet<Int>()
    private var offset = 0

    fun addItemViewType(@LayoutRes viewType: Int): FlexibleItemDecoration {
        viewTypes.add(viewType)
        return this
    }

    /** Offset in dp. */
    fun withOffset(offset: Int): FlexibleItemDecoration {
        this.offset = (offset * density).toInt()
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val viewType = parent.adapter?.getItemViewType(position)
        if (viewTypes.isNotEmpty() && viewType !in viewTypes) return
        outRect.set(offset, if (position == 0) offset else 0, offset, offset)
    }
}
