/*
 * Shows a chart's tracks for voting, with a bottom panel that slides in and shows how many tracks
 * are selected. Refresh, load-more and vote taps go to VotePresenter, which answers through the
 * VoteView callbacks setData, appendData, onUnauthorized and showVoteResults. Navigation to
 * results or auth replaces the parent fragment's topFragments container. The static
 * VoteAdapter.selectedTracksCount is recomputed from the chart's voteSelected flags on every panel
 * update, so it is shared across adapter instances.
 */
package com.norrenor.ui.fragment.vote

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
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
import com.norrenor.network.request.chart.RtTrackItem
import com.norrenor.ui.adapter.RecyclerViewFooterAdapter
import com.norrenor.ui.adapter.VoteAdapter
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.auth.AuthFragment
import com.norrenor.ui.fragment.vote.result.VoteResultsFragment
import javax.inject.Inject

class VoteFragment : BaseTabFragment(),
    VoteView {

    /**
     * The params getter casts to this type, so the fragment must be created with Params arguments
     * holding the chart and the tab color.
     */
    class Params(val item: RtChartItem, color: Int) : BaseTabFragment.BaseParams(color)

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    /**
     * The presenter library calls this to build the presenter, so the presenter gets this
     * fragment's chart params.
     */
    @ProvidePresenter
    fun providePresenter() = VotePresenter(params)

    override fun onPause() {
        super.onPause()
        // Ends the timed event named "VoteFragment"; onResume sends an event with the same name
        // each time the fragment resumes.
        analyticsManager.finishTimedEvent("VoteFragment")
    }

    @InjectPresenter
    internal lateinit var presenter: VotePresenter

    override val params get() = super.params as Params

    private var valueAnimator: ValueAnimator? = null

    private lateinit var footerAdapter: RecyclerViewFooterAdapter<VoteAdapter.ViewHolder>

    private lateinit var adapter: VoteAdapter

    init {
        // Injection runs at construction, so analyticsManager is set before onResume or onPause
        // can use it.
        MuzApp.component.inject(this)
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("VoteFragment"), true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vote, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.vfBackButton)
            .setOnClickListener {
                activity?.onBackPressed()
            }

        requireView().findViewById<TextView>(R.id.vfResults)
            .setOnClickListener {
                val voteFragment = VoteResultsFragment()
                val params = Bundle()
                params.putSerializable("PAYLOAD", VoteResultsFragment.Params(
                    this.params.item,
                    this.params.color))
                voteFragment.arguments = params
                // Pushes the results screen onto the parent's back stack, so Back returns here;
                // commitAllowingStateLoss lets the commit go through even after state was saved.
                parentFragment!!.childFragmentManager.beginTransaction().replace(R.id.topFragments, voteFragment).addToBackStack("").commitAllowingStateLoss()
            }

        requireView().findViewById<TextView>(R.id.vfChartTitle).text = params.item.title
        val panelHeight = resources.getDimension(R.dimen.vote_panel_height).toInt()

        val cell = requireView().findViewById<RelativeLayout>(R.id.cellLikeCount)
        // Starts the count cell shifted down one panel height, which matches a hidden panel;
        // setPanelVisible moves it back as the margin grows.
        cell.translationY = panelHeight.toFloat()

        updateLikePanel()
        initRecycler()

        requireView().findViewById<SwipeRefreshLayout>(R.id.ffSwipeRefresh)
            .setOnRefreshListener {
                presenter.onRefresh()
            }

        requireView().findViewById<FrameLayout>(R.id.clcVote)
            .setOnClickListener {
                presenter.vote()
            }

        val args = arguments
        // After a return from auth with "after_auth" set, the flag is removed so that a recreated
        // view does not vote a second time.
        if (args?.getBoolean("after_auth") == true) {
            args?.remove("after_auth")
            presenter.vote() //Having authorized by user while voting, we need to vote the tracks again.
        }
    }

    override fun onUnauthorized() {
        // Clears the parent's whole back stack, then opens auth with these params and the source
        // "charts", so auth knows which chart to return to.
        parentFragment!!.childFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        val transaction = parentFragment!!.childFragmentManager.beginTransaction()
        val authFragment = AuthFragment()

        val fragmentVars = Bundle()
        fragmentVars.putSerializable("KEY_AUTH_SOURCE_PARAM", params)
        fragmentVars.putString("KEY_AUTH_SOURCE", "charts")
        authFragment.arguments = fragmentVars

        transaction.replace(R.id.topFragments, authFragment).addToBackStack("").commitAllowingStateLoss()
    }

    override fun showVoteResults() {
        // When not resumed, nothing happens; otherwise the top back-stack entry is popped before
        // the results replace it.
        if (isResumed) {
            parentFragment!!.childFragmentManager.popBackStack()

            val voteFragment = VoteResultsFragment()
            val params = Bundle()
            params.putSerializable("PAYLOAD", VoteResultsFragment.Params(
                presenter.votedChart,
                this.params.color))
            voteFragment.arguments = params
            parentFragment!!.childFragmentManager.beginTransaction().replace(R.id.topFragments, voteFragment).addToBackStack("").commitAllowingStateLoss()
        }
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(activity)
        adapter =
            VoteAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.ffRecycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.ffRecycler).scrollToPosition(0)
        footerAdapter = RecyclerViewFooterAdapter<VoteAdapter.ViewHolder>(
            adapter, {
            // The footer adapter calls this to fetch the next page when its load-more callback
            // fires.
            presenter.onLoadMore()
        })
        requireView().findViewById<RecyclerView>(R.id.ffRecycler).adapter = footerAdapter

        adapter.setOnVoteClickListener {
            updateLikePanel()
        }

        // Triggers the first load once the adapters are attached.
        presenter.onRefresh()
    }

    private fun updateLikePanel() {
        // Counts only tracks whose voteSelected is true, and gives 0 when tracks is null; with two
        // of five tracks selected, the text shows "2" and the panel opens.
        VoteAdapter.selectedTracksCount =
            presenter.params.item.tracks?.filter { it.voteSelected == true }?.size ?: 0
        requireView().findViewById<TextView>(R.id.clcText).text =
            getString(R.string.vote_count_msg, "" + VoteAdapter.selectedTracksCount)
        setPanelVisible(VoteAdapter.selectedTracksCount > 0)
    }

    private fun setPanelVisible(to: Boolean) {
        val panel = requireView().findViewById<FrameLayout>(R.id.panelLayout)
        val layoutParams = panel.layoutParams as ViewGroup.MarginLayoutParams
        val bottomMargin = resources.getDimension(R.dimen.vote_panel_height).toInt()

        // Cancels any running animation first, so two animators never write the same margin.
        valueAnimator?.cancel()
        // Animates from the current margin, so a reversal midway starts where the panel is, not
        // from an end.
        valueAnimator = ValueAnimator.ofInt(
            layoutParams.bottomMargin,
            if (to) bottomMargin else 0
        )

        valueAnimator?.interpolator = DecelerateInterpolator()
        valueAnimator?.duration = 250
        valueAnimator?.addUpdateListener { animation ->
            layoutParams.bottomMargin = animation.animatedValue as Int
            // Uses view? because the animation can still run after the view is destroyed.
            view?.findViewById<FrameLayout>(R.id.panelLayout)?.requestLayout()

            val cell = view?.findViewById<RelativeLayout>(R.id.cellLikeCount)
            // Keeps the cell opposite to the margin: with a 60 px panel and a margin of 20,
            // translationY is 40; at a full margin it is 0.
            cell?.translationY = bottomMargin.toFloat() - layoutParams.bottomMargin
        }
        valueAnimator?.start()
    }

    override fun setData(resources: MutableList<RtTrackItem>) {
        // Both setData and appendData stop the refresh spinner before changing rows.
        requireView().findViewById<SwipeRefreshLayout>(R.id.ffSwipeRefresh).isRefreshing = false
        adapter.setData(resources)
    }

    override fun appendData(items: MutableList<RtTrackItem>) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.ffSwipeRefresh).isRefreshing = false
        adapter.addItemsToEnd(items)
    }

    override fun setListLoading(isLoading: Boolean) {

    }

    override fun getColoredView(): View? {
        return requireView().findViewById(R.id.fvHeader)
    }

}
