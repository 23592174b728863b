/*
 * Shows a chart's vote results as a list with pull-to-refresh, footer-driven paging and an
 * animated vote panel. The presenter is built from the fragment's Params and pushes track lists
 * back through setData and appendData. updateSuccessPanel asks the presenter every 3 seconds
 * whether the panel should show, and onDestroyView clears that loop. Analytics sends an event
 * named after the fragment in onResume and finishes the timed event of the same name in onPause.
 */
package com.norrenor.ui.fragment.vote.result

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.chart.RtChartItem
import com.norrenor.network.request.chart.RtTrackItem
import com.norrenor.ui.adapter.RecyclerViewFooterAdapter
import com.norrenor.ui.adapter.VoteResultsAdapter
import com.norrenor.ui.fragment.BaseTabFragment

import kotlinx.android.synthetic.main.fragment_vote_results.view.*

import javax.inject.Inject

class VoteResultsFragment : BaseTabFragment(),
    VoteResultsView {

    class Params(val item: RtChartItem, color: Int): BaseParams(color)
    /**
     * Injection runs at construction, so analyticsManager is set before any lifecycle callback
     * reads it.
     */
    init {
        MuzApp.component.inject(this)
    }

    @InjectPresenter internal lateinit var presenter: VoteResultsPresenter
    @Inject internal lateinit var analyticsManager: AnalyticsManager

    private lateinit var adapter: VoteResultsAdapter
    private lateinit var footerAdapter: RecyclerViewFooterAdapter<VoteResultsAdapter.ViewHolder>

    /**
     * The presenter takes params, so this fragment's params must be a Params instance, or the cast
     * in the params getter throws.
     */
    @ProvidePresenter
    fun providePresenter(): VoteResultsPresenter =
        VoteResultsPresenter(
            params
        )

    override fun onPause() {
        super.onPause()
        analyticsManager.finishTimedEvent("VoteResultsFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("VoteResultsFragment"), true)
    }

    override fun onDestroyView() {
        // Drops any pending panelUpdate; otherwise the loop would keep reposting itself after the
        // view is gone, for as long as showVotePanel returns true.
        panelHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override val params: Params get() = super.params as Params

    override fun getColoredView(): View = requireView().fvrHeader

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vote_results, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().vrfChartTitle.text = params.item.title
        requireView().vrfBackButton.setOnClickListener {
            activity?.onBackPressed()
        }
        // Hidden once the presenter reports a vote; this button and the back button both just
        // leave the screen.
        requireView().vrfVote.visibility = if(presenter.isVoted()) View.GONE else View.VISIBLE
        requireView().vrfVote.setOnClickListener{
            activity?.onBackPressed()
        }
        val panelHeight = resources.getDimension(R.dimen.success_panel_height).toInt()
        // The success cell starts pushed down by the full panel height, off view, until the
        // animation raises it.
        requireView().cellSuccess.translationY = panelHeight.toFloat()
        // Starts the 3-second check loop.
        updateSuccessPanel()
        initRecycler()
        requireView().ffSwipeRefresh.setOnRefreshListener {
            presenter.onRefresh()
        }

    }

    private fun initRecycler() {
        val manager = LinearLayoutManager(activity)
        adapter = VoteResultsAdapter(java.util.ArrayList())
        requireView().ffRecycler.run {
            layoutManager = manager
            scrollToPosition(0)
        }

        // The footer adapter wraps the results adapter, and its callback asks the presenter for
        // the next page.
        footerAdapter = RecyclerViewFooterAdapter(adapter, {
            presenter.onLoadMore()
        })
        requireView().ffRecycler.adapter = footerAdapter
        // First load; the results arrive through setData.
        presenter.onRefresh()
    }

    private var valueAnimator: ValueAnimator? = null
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment.
     */
    private val panelHandler = Handler()
    private val panelUpdate = Runnable { updateSuccessPanel() }

    // Re-checks every 3 seconds while the vote panel should stay shown.
    private fun updateSuccessPanel() {
        // When this is false nothing is reposted, so the loop ends and only onViewCreated starts
        // it again.
        val shouldShow = presenter.showVotePanel()
        setPanelVisible(shouldShow)
        if (shouldShow)
            panelHandler.postDelayed(panelUpdate, 3000)
    }
    private fun setPanelVisible(visible: Boolean) {
        val panel = view?.findViewById<FrameLayout?>(R.id.panelLayout)
                    ?: return
        val lp = panel.layoutParams ?: return
        val lpMargin = lp as ViewGroup.MarginLayoutParams
        // Falls back to 0 when detached, so the panel collapses.
        val panelHeight = activity?.resources?.getDimension(R.dimen.success_panel_height)
            ?.toInt() ?: 0
        val endValue = if (visible) panelHeight else 0
        // Cancels a running animation; the new one starts from the current margin, so a reversal
        // continues smoothly.
        valueAnimator?.cancel()
        valueAnimator = ValueAnimator.ofInt(
            lpMargin.bottomMargin,
            endValue
        )
        valueAnimator?.apply {
            interpolator = DecelerateInterpolator()
            duration = 250
            addUpdateListener {
                val newMargin = it.animatedValue as Int
                lpMargin.bottomMargin = newMargin
                view?.findViewById<FrameLayout?>(R.id.panelLayout)?.requestLayout()
                // With a panel height of 120, the margin animates from 0 to 120 while translationY
                // goes from 120 to 0, so the cell slides up as the panel opens.
                view?.cellSuccess?.translationY = (panelHeight - newMargin).toFloat()
            }
            start()
        }
    }


    override fun setData(resources: List<RtTrackItem>) {
        // Stops the swipe spinner started by a pull-to-refresh.
        requireView().ffSwipeRefresh.isRefreshing = false
        adapter.setData(resources)
    }

    override fun appendData(items: List<RtTrackItem>) {
        requireView().ffSwipeRefresh.isRefreshing = false
        adapter.addItemsToEnd(items)
    }

    /**
     * Left empty, so the list-loading state is ignored.
     */
    override fun setListLoading(isLoading: Boolean) {
    }

}
