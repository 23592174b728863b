/*
 * Shows the navigation tab: the signed-in user's avatar and name, plus buttons that open the
 * stars, profile editing, karaoke and live-stream screens. It asks NavigationPresenter to load the
 * profile when the view is created and again on pull-to-refresh; the presenter answers through
 * setAvatar and setName, and each of those also stops the refresh spinner. New screens replace the
 * parent fragment's topFragments container, and the presenter is built around the parent
 * MainFragment's presenter.
 */
package com.norrenor.ui.fragment.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.karaoke.tabs.KaraokeTabsFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.player.VideoFragment
import com.norrenor.ui.fragment.profile.ProfileEditFragment
import com.norrenor.ui.fragment.stars.StarsFragment
import com.norrenor.utils.CircleTransform
import com.norrenor.utils.Functions
import com.norrenor.utils.RtGlide

import javax.inject.Inject

class NavigationFragment : BaseTabFragment(), NavigationView {
    @Inject internal lateinit var analyticsManager: AnalyticsManager
    @InjectPresenter internal lateinit var presenter: NavigationPresenter

    /**
     * Injection runs in the constructor, so analyticsManager is already set when onResume or
     * onPause use it.
     */
    init {
        MuzApp.component.inject(this)
    }

    /**
     * The parent must be a MainFragment, or this cast throws. Passing that fragment's presenter
     * lets NavigationPresenter fetch the live-stream video from it.
     */
    @ProvidePresenter
    fun providePresenter(): NavigationPresenter {
        return NavigationPresenter((parentFragment as MainFragment).presenter)
    }

    override fun onPause() {
        super.onPause()
        // Closes the timed event named NavigationFragment; onResume sends an event under the same
        // name.
        analyticsManager.finishTimedEvent("NavigationFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("NavigationFragment"), true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the profile right away; the same call also handles pull-to-refresh, and whichever
        // of setAvatar or setName arrives ends the spinner.
        presenter.onRefresh()
        requireView().findViewById<SwipeRefreshLayout>(R.id.ffSwipeRefresh).setOnRefreshListener {
            presenter.onRefresh()
        }
        requireView().findViewById<ImageView>(R.id.fnSettingsButton).setOnClickListener {
            Functions.showShortToast(context, "Настройки")
        }
        // The awards button is hidden and gets no click listener.
        requireView().findViewById<LinearLayout>(R.id.fnAwardsButton).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.fnStarsButton).setOnClickListener {
            // The parent's child manager is used so the new screen replaces topFragments above
            // this tab. addToBackStack lets Back return here, and commitAllowingStateLoss permits
            // committing after state is saved, though the transaction can then be lost on restore.
            parentFragment!!.childFragmentManager
                .beginTransaction()
                .replace(R.id.topFragments, StarsFragment())
                .addToBackStack("")
                .commitAllowingStateLoss()
        }
        requireView().findViewById<LinearLayout>(R.id.btnAccount).setOnClickListener {
            parentFragment!!.childFragmentManager
                .beginTransaction()
                .replace(R.id.topFragments, ProfileEditFragment())
                .addToBackStack("")
                .commitAllowingStateLoss()
        }
        requireView().findViewById<LinearLayout>(R.id.fnLiveButton).setOnClickListener {
            presenter.onLiveClicked()
        }
        requireView().findViewById<LinearLayout>(R.id.fnKaraokeButton).setOnClickListener {
            parentFragment!!.childFragmentManager
                .beginTransaction()
                .replace(R.id.topFragments, KaraokeTabsFragment())
                .addToBackStack("")
                .commitAllowingStateLoss()
        }


    }

    override fun setAvatar(url: String) {
        // Clearing first keeps an old avatar from lingering while the new image loads or if
        // loading fails.
        requireView().findViewById<ImageView>(R.id.fnAvatar).setImageDrawable(null)
        RtGlide.with(requireView().findViewById<ImageView>(R.id.fnAvatar).context)
            .load(url)
            .transform(CircleTransform())
            .into(requireView().findViewById<ImageView>(R.id.fnAvatar))
        // Stops the spinner started by a swipe; setName does the same, so whichever result arrives
        // first ends it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.ffSwipeRefresh).isRefreshing = false
    }

    override fun setName(name: String) {
        requireView().findViewById<TextView>(R.id.fnName).text = name
        requireView().findViewById<SwipeRefreshLayout>(R.id.ffSwipeRefresh).isRefreshing = false
    }

    override fun openLive(video: Video) {
        val videoFragment = VideoFragment()
        val bundle = Bundle()
        // VideoFragment receives the video as a Serializable under the PAYLOAD key.
        bundle.putSerializable("PAYLOAD", video)
        videoFragment.arguments = bundle
        // Unlike the other screens opened here, this transaction is tagged with the class simple
        // name, so it can be found later by that tag.
        parentFragment!!.childFragmentManager
            .beginTransaction()
            .replace(R.id.topFragments, videoFragment, videoFragment.javaClass.simpleName)
            .addToBackStack("")
            .commitAllowingStateLoss()
    }
    /**
     * The toolbar layout is the view returned here; requireView throws if no view exists at the
     * time of the call.
     */
    override fun getColoredView(): View? {
        return requireView().findViewById<LinearLayout>(R.id.toolbar)
    }
}
