/*
 * Shows the top level of the video section as a list of folder cards, with pull-to-refresh and a
 * loading spinner. The presenter does all loading and decides what to show, while this view only
 * renders folders, switches between spinner and list, and passes clicks back as presenter calls.
 * The presenter is built with the presenter of the nearest MainFragment ancestor. Navigation
 * pushes new fragments onto the direct parent, which is cast to MainFragment. Views are looked up
 * through requireView, so calls that use it need the view to exist.
 */
package com.norrenor.ui.fragment.video.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.adapter.video.folder.VideoFoldersAdapter
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.player.VideoFragment
import com.norrenor.ui.fragment.video.categories.Params
import com.norrenor.ui.fragment.video.categories.VideoCategoriesFragment
import com.norrenor.ui.fragment.video.items.VideoItemsFragment
import com.norrenor.ui.view.viewswitcher.ViewSwitcher
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState.DATA
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState.LOADING

import javax.inject.Inject

/**
 * Фрагмент для отображения файлов из папки "Видео"
 */
class VideoMainFragment : BaseTabFragment(), VideoMainView {

    /**
     * Both are created in onViewCreated, and before that the safe calls make setData and switchTo
     * do nothing.
     */
    private var adapter: VideoFoldersAdapter? = null
    private var viewSwitcher: ViewSwitcher<ViewSwitcherState>? = null

    @InjectPresenter
    internal lateinit var presenter: VideoMainPresenter

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    /**
     * Injection runs at construction, so analyticsManager is set before any lifecycle callback
     * uses it.
     */
    init {
        MuzApp.component.inject(this)
    }

    /**
     * Walks up the parent chain until it meets a MainFragment, so extra container fragments in
     * between are skipped. If there is none, the presenter gets a null mainPresenter and clicks on
     * the live folder do nothing.
     */
    @ProvidePresenter
    internal fun providePresenter(): VideoMainPresenter {
        var fragment = parentFragment
        while (null != fragment && fragment !is MainFragment) {
            fragment = fragment.parentFragment
        }
        val mainPresenter = if (fragment is MainFragment) fragment.presenter else null
        return VideoMainPresenter(mainPresenter = mainPresenter)
    }

    override fun onPause() {
        super.onPause()
        // Ends the event that onResume sends under the same name, so the two names must stay
        // equal.
        analyticsManager.finishTimedEvent("VideoMainFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("VideoMainFragment"), true)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the adapter four colour and drawable pairs. The pair that comes back with a
        // clicked folder supplies the accent colour passed to the presenter.
        adapter = VideoFoldersAdapter(
                listOf(
                        VideoFoldersAdapter.Decor(R.color.search_pink, R.drawable.chart_card_online),
                        VideoFoldersAdapter.Decor(R.color.yellow, R.drawable.chart_card_3),
                        VideoFoldersAdapter.Decor(R.color.purple, R.drawable.chart_card_1),
                        VideoFoldersAdapter.Decor(R.color.red, R.drawable.chart_card_2)
                )
        )

        // Starts on LOADING, so the spinner shows until the presenter switches to DATA after its
        // first response.
        viewSwitcher = ViewSwitcher(
                mapOf(
                        DATA to requireView().findViewById<RecyclerView>(R.id.fvmRecycler),
                        LOADING to requireView().findViewById<ProgressBar>(R.id.fvmProgress)
                ),
                LOADING
        )

        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.fvmRecycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.fvmRecycler).adapter = adapter

        // A swipe reloads everything. The presenter clears the refreshing indicator when each
        // response arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.fvmSwipeRefresh).setOnRefreshListener { presenter.onRefresh() }

        // Turns the colour resource id into a colour int. The activity!! call throws if the
        // fragment is detached at click time.
        adapter?.onClickListener = { folder, folderDecor ->
            val color = ContextCompat.getColor(activity!!, folderDecor.color)
            presenter.onFolderClick(folder, color)
        }
    }

    override fun setTitle(title: String) {
        //Нет заголовка
    }

    /**
     * Despite the parameter name, any state can be passed, and it is forwarded unchanged.
     */
    override fun switchTo(loading: ViewSwitcherState) {
        viewSwitcher?.switchTo(loading)
    }

    override fun setData(list: List<Folder>) {
        adapter?.setData(list, false)
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fvmSwipeRefresh).isRefreshing = isRefreshing
    }

    override fun openNextLevelFragment(folder: Folder, color: Int, endpoint: Endpoint?) {
        // A folder with exactly one subfolder skips the category level and opens that subfolder's
        // items directly. With zero, several or an unloaded subFolderList, the categories screen
        // opens instead. For example, a size of 1 leads to VideoItemsFragment with
        // subFolderList[0], and a size of 3 leads to VideoCategoriesFragment with the folder
        // itself.
        if (1 == folder.subFolderList?.size) {
            (parentFragment as MainFragment).pushFragment(VideoItemsFragment(), Params(folder.subFolderList!![0], color, endpoint))
        } else {
            (parentFragment as MainFragment).pushFragment(VideoCategoriesFragment(), Params(folder, color, endpoint))
        }
    }

    /**
     * Opens the player for the live video that the presenter fetched from MainPresenter.
     */
    override fun loadLiveFragment(video: Video) {
        (parentFragment as MainFragment).pushFragment(VideoFragment(), video)
    }

    /**
     * Returns the root view, which is null before onCreateView and after the view is destroyed.
     */
    override fun getColoredView() = view
}
