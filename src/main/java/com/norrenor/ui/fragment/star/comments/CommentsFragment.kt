/*
 * Shows a paged list of comments whose data comes from a presenter supplied by the parent
 * fragment. onViewCreated adds a spacing decoration, then builds the list: CommentsAdapter is
 * wrapped in a footer adapter whose callback asks the presenter for more items, and the presenter
 * is then asked to refresh. The presenter pushes results back through setData, appendData,
 * setListLoading and scrollCommentsToStart. An analytics event named after the fragment is sent on
 * resume and finished on pause.
 */
package com.norrenor.ui.fragment.star.comments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.comments.RtCommentItem
import com.norrenor.ui.adapter.CommentsAdapter
import com.norrenor.ui.adapter.RecyclerViewFooterAdapter
import com.norrenor.ui.fragment.RtMvpAppCompatFragment
import com.norrenor.utils.Functions
import com.norrenor.utils.dpToPx
import kotlinx.android.synthetic.main.fragment_comments.*
import javax.inject.Inject

class CommentsFragment : RtMvpAppCompatFragment(), StarCommentsView {
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    /**
     * Injection runs at construction, so analyticsManager is set before any lifecycle callback
     * reads it.
     */
    init {
        MuzApp.component.inject(this)
    }

    override fun onPause() {
        super.onPause()
        analyticsManager.finishTimedEvent("CommentsFragment")
    }

    override fun onResume() {
        super.onResume()
        // The name matches the one passed to finishTimedEvent in onPause, pairing each resume with
        // the following pause.
        analyticsManager.sendEvent(AEvent("CommentsFragment"), true)
    }

    @InjectPresenter
    internal lateinit var presenter: CommentsPresenter

    /**
     * The parent fragment must implement ICommentsParentFragment, otherwise this cast throws
     * ClassCastException.
     */
    @ProvidePresenter
    fun providePresenter() =
        (parentFragment as ICommentsParentFragment).provideCommentsPresenter()

    private lateinit var adapter: CommentsAdapter
    /**
     * Both adapters are assigned only in initRecycler, so any view callback arriving before
     * onViewCreated would hit an uninitialized lateinit property.
     */
    private lateinit var footerAdapter: RecyclerViewFooterAdapter<CommentsAdapter.ViewHolder>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val displayMetrics = context!!.resources.displayMetrics
        // Only the first comment gets a top offset
        commentsRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                val isFirst = itemPosition == 0

                // Position 0 gets an 8 dp top offset converted to pixels; every other side, and
                // every other item, gets 0.
                outRect.set(0.dpToPx(displayMetrics), if (isFirst) 8.dpToPx(displayMetrics) else 0.dpToPx(displayMetrics), 0.dpToPx(displayMetrics), 0.dpToPx(displayMetrics))
            }
        })

        initRecycler()
    }

    override fun onDestroy() {
        super.onDestroy()

        Functions.CloseKeyboard(activity)
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(activity)

        adapter = CommentsAdapter(arrayListOf())

        commentsRecyclerView.layoutManager = layoutManager
        commentsRecyclerView.scrollToPosition(0)

        footerAdapter = RecyclerViewFooterAdapter(adapter, {
            presenter.onLoadMore()
        })
        commentsRecyclerView.adapter = footerAdapter

        // Refresh is requested only after footerAdapter and adapter are assigned, because the
        // presenter's responses write into them.
        presenter.onRefresh()
    }

    override fun setData(resources: List<RtCommentItem>) {
        adapter.setData(resources)
    }

    override fun appendData(items: List<RtCommentItem>) {
        adapter.addItemsToEnd(items)
    }

    override fun setListLoading(isLoading: Boolean) {
        footerAdapter.isLoading = isLoading
    }

    override fun scrollCommentsToStart() {
        commentsRecyclerView.smoothScrollToPosition(0)
    }
}
