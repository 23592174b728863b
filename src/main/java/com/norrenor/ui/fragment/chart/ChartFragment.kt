/*
 * Shows the chart as a paged RecyclerView list and sends taps on items to either a voting screen
 * or a results screen. The presenter is created through the generated binder and drives the list
 * through setData and appendData. Pull-to-refresh and the footer adapter's load-more callback both
 * call back into the presenter. An analytics event is sent on resume and finished under the same
 * name on pause.
 */
package com.norrenor.ui.fragment.chart

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.chart.RtChartItem
import com.norrenor.ui.adapter.ChartAdapter
import com.norrenor.ui.adapter.RecyclerViewFooterAdapter
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.vote.VoteFragment
import com.norrenor.ui.fragment.vote.result.VoteResultsFragment
import com.norrenor.utils.dpToPx
import kotlinx.android.synthetic.main.fragment_chart.*
import javax.inject.Inject

class ChartFragment: BaseTabFragment(), ChartView {

    @InjectPresenter
    internal lateinit var presenter: ChartPresenter

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    private lateinit var adapter: ChartAdapter
    /**
     * Wraps adapter and becomes the recycler's real adapter; it stays null until initRecycler
     * runs.
     */
    private var footerAdapter: RecyclerViewFooterAdapter<ChartAdapter.ViewHolder>? = null

    init {
        // Injection runs at construction, so analyticsManager is set before onResume or onPause
        // can use it.
        MuzApp.component.inject(this)
    }

    @ProvidePresenter
    fun providePresenter(): ChartPresenter {
        return ChartPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_chart, container, false)
    }

    override fun onPause() {
        super.onPause()
        analyticsManager.finishTimedEvent("ChartFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("ChartFragment"), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()

        // A pull asks the presenter to reload; setData and appendData turn the spinner off again.
        view.findViewById<SwipeRefreshLayout>(R.id.ffSwipeRefresh).setOnRefreshListener {
            presenter.onRefresh()
        }
    }

    private fun initRecycler() {
        val activity = activity as Context
        val layoutManager = LinearLayoutManager(activity)
        val tracks = ArrayList<RtChartItem>()
        // The list starts empty and is filled only by setData and appendData.
        adapter = ChartAdapter(tracks)
        ffRecycler.layoutManager = layoutManager
        ffRecycler.scrollToPosition(0)

        val dm = context!!.resources.displayMetrics

        ffRecycler.addItemDecoration(object: RecyclerView.ItemDecoration() {
            // itemPosition counts rows in the footer wrapper, but isBottom compares it with the
            // chart adapter's count. With 10 chart items, row 0 gets 6 dp on top and row 9 gets 56
            // dp below.
            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                val isTop = itemPosition == 0
                val isBottom = (itemPosition == adapter.itemCount-1)

                outRect.set(
                    dpToPx(0, dm),
                    dpToPx(if (isTop) 6 else 0, dm),
                    dpToPx(0, dm),
                    dpToPx(if (isBottom) 56 else 0, dm)
                )
            }
        })

        // The wrapper receives the load-more lambda, so further pages come only through
        // presenter.onLoadMore.
        footerAdapter = RecyclerViewFooterAdapter(adapter, {
            presenter.onLoadMore()
        })
        ffRecycler.adapter = footerAdapter

        // Items the presenter reports as voted open the results screen, and all others open the
        // vote screen. Both replace the parent fragment's topFragments container and are added to
        // the back stack, so Back returns to the chart. A parent fragment must exist here.
        adapter.onClickListener = { rtChartItem, pos ->
            if (presenter.isVoted(rtChartItem)) {
                val voteResultsFragment = VoteResultsFragment()
                voteResultsFragment.arguments = Bundle().apply {
                    putSerializable("PAYLOAD", VoteResultsFragment.Params(rtChartItem, pos))
                }
                (parentFragment!!).childFragmentManager
                    .beginTransaction()
                    .replace(R.id.topFragments, voteResultsFragment)
                    .addToBackStack("")
                    .commitAllowingStateLoss()
            } else {
                val voteFragment = VoteFragment()
                voteFragment.arguments = Bundle().apply {
                    putSerializable("PAYLOAD", VoteFragment.Params(rtChartItem, pos))
                }
                (parentFragment!!).childFragmentManager
                    .beginTransaction()
                    .replace(R.id.topFragments, voteFragment)
                    .addToBackStack("")
                    .commitAllowingStateLoss()
            }
        }

        // The first load starts only after the adapter and the click listener are in place.
        presenter.onRefresh()
    }

    /**
     * Replaces the whole list, as after a refresh.
     */
    override fun setData(resources: List<RtChartItem>) {
        ffSwipeRefresh.isRefreshing = false
        adapter.setData(resources)
    }

    override fun setListLoading(isLoading: Boolean) {
    }

    /**
     * Adds a page to the end of the list without clearing the existing rows.
     */
    override fun appendData(items: List<RtChartItem>) {
        ffSwipeRefresh.isRefreshing = false
        adapter.addItemsToEnd(items)
    }

    /**
     * Returns the fragment's root view, which is null before onCreateView and after the view is
     * destroyed.
     */
    override fun getColoredView(): View? {
        return view
    }
}
