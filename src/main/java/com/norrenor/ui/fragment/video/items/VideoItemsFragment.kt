/*
 * Shows a two-column, paged grid of videos under the Moxy MVP library. The presenter is built from
 * the fragment's params and drives the screen through the VideoItemsView methods: title, a loading
 * or data state, full or appended lists, and the refresh and footer spinners. User actions flow
 * back the other way: a swipe calls onRefresh, the list footer calls onLoadMore, the back button
 * pops the screen and tapping an item opens it in MainActivity. An analytics event is sent on each
 * resume and finished on pause.
 */
package com.norrenor.ui.fragment.video.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.activity.main.MainActivity
import com.norrenor.ui.adapter.RecyclerViewFooterAdapter
import com.norrenor.ui.adapter.video.items.VideoItemsAdapter
import com.norrenor.ui.adapter.video.items.VideoViewHolder
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.video.categories.Params
import com.norrenor.ui.view.viewswitcher.ViewSwitcher
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState

import kotlinx.android.synthetic.main.fragment_video_items.*

import java.io.Serializable

import javax.inject.Inject

class VideoItemsFragment : BaseTabFragment(), VideoItemsView {

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    @InjectPresenter
    internal lateinit var presenter: VideoItemsPresenter

    /**
     * Created with the fragment rather than the view, so its items outlive view recreation;
     * setData and appendData write here while footerAdapter wraps it for display.
     */
    private val adapter = VideoItemsAdapter()
    private lateinit var videoBox: View
    /**
     * Accessing it before onViewCreated, for example through setListLoading, throws because it is
     * lateinit.
     */
    private lateinit var footerAdapter: RecyclerViewFooterAdapter<VideoViewHolder>

    /**
     * Null until onViewCreated, so earlier switchTo calls are ignored; it starts in LOADING,
     * showing fviProgress instead of the list.
     */
    private var viewSwitcher: ViewSwitcher<ViewSwitcherState>? = null

    init {
        // Injection runs in the constructor, so analyticsManager is ready before any lifecycle
        // callback uses it.
        MuzApp.component.inject(this)
    }

    @ProvidePresenter
    internal fun providePresenter() = VideoItemsPresenter(params as Params)

    /**
     * Serializable so the selected video and its list can be stored in a Bundle.
     */
    class ActivityParams(val video: Video, val videoList: List<Video>) : Serializable

    override fun onPause() {
        super.onPause()

        // The name must match the event sent in onResume so the two calls pair up.
        analyticsManager.finishTimedEvent("VideoItemsFragment")
    }

    override fun onResume() {
        super.onResume()

        val event = AEvent("VideoItemsFragment")
        analyticsManager.sendEvent(event, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video_items, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the fragment is detached or the host layout has no videoBox view.
        videoBox = activity?.findViewById<View>(com.muz_tv.app.R.id.videoBox)!!

        fviBack.setOnClickListener { activity?.onBackPressed() }

        fviSwipeRefresh.setOnRefreshListener { presenter.onRefresh() }

        // Items without a sourceId are ignored, and the cast throws if the host is not
        // MainActivity.
        adapter.onClickListener = { view, items -> view.sourceId?.let { (activity as MainActivity).openVideo(it) } }

        // adapter initialize
        footerAdapter = RecyclerViewFooterAdapter(adapter, { presenter.onLoadMore() })

        // view switcher initialize
        viewSwitcher = ViewSwitcher(
                mapOf(ViewSwitcherState.DATA to fviRecycler, ViewSwitcherState.LOADING to fviProgress),
                ViewSwitcherState.LOADING)

        // layout manager
        fviRecycler.layoutManager = GridLayoutManager(activity, 2)

        // adapter apply
        fviRecycler.adapter = footerAdapter

    }

    override fun setTitle(title: String) {
        fviTitle.text = title
    }

    override fun switchTo(state: ViewSwitcherState) {
        viewSwitcher?.switchTo(state)
    }

    override fun setData(list: List<Video>) {
        // Replaces the whole list, as after a refresh, whereas appendData adds the next page to
        // the end.
        adapter.setData(list)
    }

    override fun appendData(list: List<Video>) {
        adapter.addItemsToEnd(list)
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        fviSwipeRefresh.isRefreshing = isRefreshing
    }

    override fun setListLoading(isLoading: Boolean) {
        // Shows or hides the footer's loading row that follows the last item.
        footerAdapter.isLoading = isLoading
    }

    override fun getColoredView(): View? = fviToolbar

}
