/*
 * Shows the folders of a video category as a two-column grid and routes user actions to a
 * VideoMainPresenter. The presenter is built from the presenter of the nearest enclosing
 * MainFragment and this fragment's params. It drives the screen back through the VideoMainView
 * callbacks: switching between progress and list, filling the adapter, and setting the title and
 * refresh state. Opening a folder or a live video pushes a new fragment onto the direct parent
 * MainFragment. Analytics time the screen from onResume to onPause.
 */
package com.norrenor.ui.fragment.video.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.adapter.video.category.VideoCategoryAdapter
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.player.VideoFragment
import com.norrenor.ui.fragment.video.items.VideoItemsFragment
import com.norrenor.ui.fragment.video.main.VideoMainPresenter
import com.norrenor.ui.fragment.video.main.VideoMainView
import com.norrenor.ui.view.viewswitcher.ViewSwitcher
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState
import kotlinx.android.synthetic.main.fragment_video_categoties.*
import javax.inject.Inject

/**
 * params casts to Params, so this fragment must always be pushed with a Params instance.
 */
class VideoCategoriesFragment : BaseTabFragment(), VideoMainView {

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    @InjectPresenter
    internal lateinit var presenter: VideoMainPresenter

    @ProvidePresenter
    internal fun providePresenter(): VideoMainPresenter {
        // Walk up to the nearest enclosing MainFragment
        var parent = parentFragment
        // Climbs through the parents until it reaches a MainFragment or the top; if none is found,
        // the presenter receives null instead of a parent presenter.
        while (parent != null && parent !is MainFragment)
            parent = parent.parentFragment
        return VideoMainPresenter((parent as? MainFragment)?.presenter, params)
    }

    private var viewSwitcher: ViewSwitcher<ViewSwitcherState>? = null

    init {
        // Injection runs at construction, so analyticsManager is set before any lifecycle callback
        // uses it.
        MuzApp.component.inject(this)
    }

    private var adapter: VideoCategoryAdapter = VideoCategoryAdapter()

    override fun onPause() {
        super.onPause()
        // Uses the same event name as onResume, so the timed event started there is closed here.
        analyticsManager.finishTimedEvent("VideoCategoriesFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("VideoCategoriesFragment"), true)
    }

    override val params: Params get() = super.params as Params

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_categoties, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts on the progress view; later presenter calls to switchTo bring up the list.
        viewSwitcher = ViewSwitcher(
            mapOf(
                ViewSwitcherState.DATA to fvcRecycler,
                ViewSwitcherState.LOADING to fvcProgress
            ),
            ViewSwitcherState.LOADING
        )

        val layoutManager = GridLayoutManager(activity, 2)

        fvcRecycler.layoutManager = layoutManager
        fvcRecycler.adapter = adapter

        val vdecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        // activity!! throws if the fragment is detached, and the drawable !! throws if the
        // resource cannot be loaded.
        val vdrawable = ContextCompat.getDrawable(activity!!, R.drawable.divider_16dp_transparent)
        vdecoration.setDrawable(vdrawable!!)
        fvcRecycler.addItemDecoration(vdecoration)

        // The same transparent divider in both directions spaces the rows as well as the two
        // columns.
        val hdecoration = DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL)
        val hdrawable = ContextCompat.getDrawable(activity!!, R.drawable.divider_16dp_transparent)
        hdecoration.setDrawable(hdrawable!!)
        fvcRecycler.addItemDecoration(hdecoration)


        fvcBack.setOnClickListener {
            activity?.onBackPressed()
        }

        fvcSwipeRefresh.setOnRefreshListener {
            presenter.onRefresh()
        }

        // Forwards the clicked folder and its position to the presenter.
        adapter.onClickListener = { folder, i ->
            presenter.onFolderClick(folder, i)
        }
    }

    override fun getColoredView(): View? = fvcToolbar

    override fun switchTo(loading: ViewSwitcherState) {
        // Does nothing if called before onViewCreated has built the switcher.
        viewSwitcher?.switchTo(loading)
    }

    override fun setData(list: List<Folder>) {
        adapter.setData(list, false)
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        fvcSwipeRefresh.isRefreshing = isRefreshing
    }

    override fun setTitle(title: String) {
        fvcTitle.text = title
    }

    /**
     * Casts parentFragment directly, unlike providePresenter, so this requires the immediate
     * parent to be a MainFragment; otherwise it throws ClassCastException.
     */
    override fun openNextLevelFragment(folder: Folder, color: Int, endpoint: Endpoint?) {
        (parentFragment as MainFragment).pushFragment(VideoItemsFragment(), Params(folder, color, endpoint))
    }

    override fun loadLiveFragment(video: Video) {
        (parentFragment as MainFragment).pushFragment(VideoFragment(), video)
    }

}
