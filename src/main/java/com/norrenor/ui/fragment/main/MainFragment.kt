/*
 * Runs the main screen: a tab bar, a mini radio player panel, and a container where fragments
 * stack over the tab content. Clicks go to MainPresenter, which calls back through the MainView
 * methods, such as onTabClick, showRadio and setPlayState, to change the views. Tab content lives
 * in R.id.content. Radio, video and pushed fragments go into R.id.topFragments on the child back
 * stack, whose listener reports radio fullscreen and tab bar visibility to the presenter. Tab
 * colors are indexed both by tab view position and by MainTabs ordinal, so the tab views, the
 * color list and the enum must share one order.
 */
package com.norrenor.ui.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.PlayState
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.RtMvpAppCompatFragment
import com.norrenor.ui.fragment.chart.ChartFragment
import com.norrenor.ui.fragment.feed.FeedFragment
import com.norrenor.ui.fragment.navigation.NavigationFragment
import com.norrenor.ui.fragment.player.VideoFragment
import com.norrenor.ui.fragment.radio.RadioFragment
import com.norrenor.ui.fragment.tvguide.TvGuideFragment
import com.norrenor.utils.CircleTransform
import com.norrenor.utils.MainTabs
import com.norrenor.utils.RtGlide
import java.io.Serializable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_main.*

class MainFragment : RtMvpAppCompatFragment(), MainView {

    init {
        // Injecting in the constructor fills analyticsManager before any lifecycle callback, so
        // onResume and onPause can use it.
        MuzApp.component.inject(this)
    }

    @Inject internal lateinit var analyticsManager: AnalyticsManager

    @InjectPresenter
    internal lateinit var presenter: MainPresenter

    @ProvidePresenter
    fun providePresenter(): MainPresenter = MainPresenter()

    override fun onPause() {
        super.onPause()
        // Closes the event under the same name that onResume sends, so each visible period is
        // paired.
        analyticsManager.finishTimedEvent("MainFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("MainFragment"), true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // tabColors is lateinit and holds exactly five colors, so it must be filled here before
        // any tab is opened. A tab index of five or more would throw.
        tabColors =
                listOf(R.color.purple, R.color.pink, R.color.orange, R.color.green, R.color.lightBlue)
                        .map { ContextCompat.getColor(activity!!, it) }

        atNextTrack.setOnClickListener {
            presenter.nextRadioTrack()
        }

        atPlayTrack.setOnClickListener {
            if (presenter.isRadioPlaying())
                presenter.pauseRadio()
            else
                presenter.playRadio()
        }

        // Each tab child must be a ViewGroup whose first child is a TextView, and index i picks
        // both the presenter tab and its color.
        for (i in 0 until atTabsCont.childCount) {
            atTabsCont.getChildAt(i).setOnClickListener {
                presenter.showTab(i)
            }
            (atTabsCont.getChildAt(i) as ViewGroup).getChildAt(0)
                    .let { (it as TextView).setTextColor(tabColors[i]) }
        }

        atRadioPanel.setOnClickListener {
            presenter.openRadio()
        }

        // The tab bar is shown only while no fragment is stacked over the tabs
        childFragmentManager.addOnBackStackChangedListener {
            val fragment = childFragmentManager.findFragmentById(R.id.topFragments)
            (fragment is RadioFragment && !fragment.isRemoving).let {
                presenter.setRadioFullscreen(it)
            }
            presenter.setTabbarVisible(fragment == null || childFragmentManager.backStackEntryCount == 0)
        }
    }

    override fun showTabs() {
    }

    // For example, selectedTab 0 maps to MainTabs.values()[0]. RADIO opens the radio overlay and
    // leaves the selected tab and content as they were.
    override fun onTabClick(selectedTab: Int) = MainTabs.values()[selectedTab].let {
        when (it) {
            MainTabs.RADIO -> presenter.openRadio()
            else -> {
                selectTabInTabbar(selectedTab)
                openTab(MainTabs.values()[selectedTab])
            }
        }
    }

    override fun showRadio() {
        // Uses a back stack entry so that back removes the radio. commitAllowingStateLoss lets
        // this run after state is saved, and the change may then be lost on restore.
        childFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.slide_enter_new, R.anim.slide_enter_prev,
                R.anim.slide_exit_prev, R.anim.slide_exit_cur)
                .replace(
                        R.id.topFragments,
                        RadioFragment()
                )
                .addToBackStack("")
                .commitAllowingStateLoss()
    }

    fun setFullscreenMode(fullscreen: Boolean) {
        // The presenter is updated first. The video fragment is told only when it is the current
        // top fragment and is not being removed.
        presenter.setFullscreenMode(fullscreen)
        (childFragmentManager.findFragmentById(R.id.topFragments) as? VideoFragment)
                ?.let { if (it.isAdded && !it.isRemoving) it.setFullscreenMode(fullscreen) }
    }


    fun pushFragment(fragment: Fragment, arguments: Serializable? = null) {
        // The payload is stored under "PAYLOAD" even when it is null, for the pushed fragment to
        // read back.
        fragment.arguments = Bundle().apply {
            putSerializable("PAYLOAD", arguments)
        }

        // add rather than replace keeps the fragments underneath alive. The simple class name tag
        // lets the fragment be found with findFragmentByTag.
        childFragmentManager.beginTransaction()
                .add(R.id.topFragments, fragment, fragment.javaClass.simpleName)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    fun popFragment(): Boolean {
        val manager = childFragmentManager
        if (manager.backStackEntryCount > 0) {
            // Returns true whenever entries exist, even when not resumed and nothing is popped, so
            // callers treat back as handled.
            if (isResumed) manager.popBackStack()
            return true
        }
        return false
    }

    // The selected tab shows its first child and gets the wider weight
    private fun selectTabInTabbar(position: Int) {
        for (i in 0 until atTabsCont.childCount) {
            (i == position).let { active ->
                (atTabsCont.getChildAt(i) as ViewGroup).let {
                    // Child 0 is the colored label set in onViewCreated. Only the active tab shows
                    // it, and inactive tabs show child 1.
                    it.getChildAt(0).visibility = if (active) View.VISIBLE else View.GONE
                    it.getChildAt(1).visibility = if (active) View.GONE else View.VISIBLE
                    val lP = (it.layoutParams as LinearLayout.LayoutParams)
                    lP.weight = resources.getInteger(
                            if (active) R.integer.tabbar_selected_weight
                            else R.integer.tabbar_normal_weight
                    ).toFloat()
                    // The layout params are changed in place, so a relayout has to be requested
                    // for the new weight to apply.
                    it.requestLayout()
                }
            }
        }
    }

    private lateinit var tabColors: List<Int>
    // Stays null until the first openTab and lets a repeated click on the same tab do nothing.
    private var openedTab: MainTabs? = null

    private fun openTab(tab: MainTabs) {
        if (openedTab == tab) return
        openedTab = tab
        val transact = childFragmentManager.beginTransaction()
        val bundle = Bundle()
        // The tab's ordinal picks its color from the list built in onViewCreated, and the fragment
        // reads it as BaseParams under "PAYLOAD".
        val color = tabColors[tab.ordinal]
        bundle.putSerializable("PAYLOAD", BaseTabFragment.BaseParams(color))
        // Any other tab leaves the content as it is, yet still records openedTab and commits an
        // empty transaction.
        when(tab) {
            MainTabs.CHARTS -> {
                val fragment = ChartFragment()
                fragment.arguments = bundle
                // Only the chart fragment gets a tag, so it alone can be looked up by class name.
                transact.replace(R.id.content, fragment, fragment.javaClass.simpleName)
            }
            MainTabs.FEED -> {
                val fragment = FeedFragment()
                fragment.arguments = bundle
                transact.replace(R.id.content, fragment)
            }
            MainTabs.MORE -> {
                val fragment = NavigationFragment()
                fragment.arguments = bundle
                transact.replace(R.id.content, fragment)
            }
            else -> {
            }
        }
        // Runs at once and stays off the back stack, so back never returns to a previous tab.
        transact.commitNowAllowingStateLoss()
    }

    override fun setStarName(starName: String) {
        atTrackAuthorName.text = starName
    }

    override fun setTrackImage(url: String) {
        // Clearing first keeps the previous avatar from showing while Glide loads the new one.
        atTrackAvatar.setImageDrawable(null)
        RtGlide.with(atTrackAvatar.context)
                .load(url)
                .transform(CircleTransform())
                .into(atTrackAvatar)
    }

    override fun setDuration(duration: String) {

    }

    override fun setNextTrackText(nextTrackText: String) {
    }

    override fun setTime(time: String) {
    }

    override fun setTrackName(trackName: String) {
        atTrackName.text = trackName
    }

    override fun setProgress(position: Float) {
        atTrackProgress.progress = position
    }

    override fun setPlayState(playState: PlayState, hidden: Boolean, tabbarVisible: Boolean) {
        // The button shows the action that is available, so PLAY shows the pause icon.
        atPlayTrack.setImageResource(
                if (playState == PlayState.PLAY) R.drawable.ic_pause_track_mini
                else R.drawable.ic_play_mini)

        atRadioMini.visibility = if (hidden) View.GONE else View.VISIBLE
        (atRadioMini.layoutParams as ViewGroup.MarginLayoutParams).run {
            // Lifts the mini player by the tab bar height while the tab bar is visible, and drops
            // it to the bottom otherwise.
            bottomMargin = if (tabbarVisible) resources.getDimension(R.dimen.tabbar_height).toInt() else 0
        }
    }

    override fun showTvProgram() {
        // Replaces the tab content without a back stack entry and leaves openedTab unchanged.
        childFragmentManager.beginTransaction()
                .replace(R.id.content, TvGuideFragment())
                .commitAllowingStateLoss()
    }
}
