/*
 * Builds the feed screen. The fragment inflates an empty container, and its presenter later calls
 * setVideos to stack the feed sections into it as child fragments. The presenter may also call
 * showLikemeter to put a rounded banner at the top. Both calls come through the view-state layer,
 * so they arrive after the view exists. Resume and pause open and close an analytics event under
 * the same name, and a tap on the banner asks the parent MainFragment to open the live stream
 * video.
 */
package com.norrenor.ui.fragment.feed

import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.game.feed.FeedGamesFragment
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.feed.live.FeedLiveFragment
import com.norrenor.ui.fragment.feed.news.FeedNewsFragment
import com.norrenor.ui.fragment.feed.programs.FeedProgramsFragment
import com.norrenor.ui.fragment.feed.radio.FeedRadioFragment
import com.norrenor.ui.fragment.feed.video.FeedVideoFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.player.VideoFragment
import javax.inject.Inject

class FeedFragment : BaseTabFragment(), FeedView {
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    @InjectPresenter
    lateinit var presenter: FeedPresenter

    init {
        // Injection runs in the constructor, so analyticsManager is set before any lifecycle
        // callback uses it.
        MuzApp.component.inject(this)
    }

    override val params: BaseParams get() =
        BaseParams(0)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_feed, container, false)

    override fun onPause() {
        super.onPause()
        // Pairs with the event of the same name sent in onResume, so the two names must stay
        // equal.
        analyticsManager.finishTimedEvent("FeedFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("FeedFragment"), true)
    }

    override fun setVideos(videos: List<Video>?, videosOfTheDay: List<Video>?) {
        // All sections go into one transaction and appear in the order they are added: radio,
        // games, new clips, programs, live, news, video of the day.
        val controller = childFragmentManager.beginTransaction()

        controller.add(R.id.ffFragmentsContainer, FeedRadioFragment())
        controller.add(R.id.ffFragmentsContainer, FeedGamesFragment())
        // A null list, as when its request failed, drops only that section and leaves the others
        // in place.
        videos?.let {
            val clipsTitle = getString(R.string.feed_item_new_clips)
            controller.add(
                R.id.ffFragmentsContainer,
                FeedVideoFragment.newInstance(it, clipsTitle, getString(R.string.feed_video_item_new_label))
            )
        }
        controller.add(R.id.ffFragmentsContainer, FeedProgramsFragment())
        controller.add(R.id.ffFragmentsContainer, FeedLiveFragment())
        controller.add(R.id.ffFragmentsContainer, FeedNewsFragment())
        videosOfTheDay?.let {
            val newTitle = getString(R.string.feed_item_video_of_the_day)
            controller.add(R.id.ffFragmentsContainer, FeedVideoFragment.newInstance(it, newTitle, null))
        }

        // Unlike commit, this does not throw after the state is saved, but the added fragments may
        // then be lost on restore.
        controller.commitAllowingStateLoss()
    }

    override fun showLikemeter() {
        // The block runs later on the UI thread. View must exist now, and the block does nothing
        // if view is gone when it runs.
        view!!.findViewById<LinearLayout>(R.id.ffFragmentsContainer).post {
            // The view is looked up again because it may have been destroyed since posting, and
            // then nothing is added.
            val container = view?.findViewById<LinearLayout>(R.id.ffFragmentsContainer) ?: return@post

            val imageView = ShapeableImageView(requireContext())
            // clipToOutline exists only from API 21, so older devices skip clipping to the shape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.clipToOutline = true
            }
            // The 16 px corners here match the drawable's cornerRadius below, so the view and the
            // bitmap round alike.
            imageView.shapeAppearanceModel = imageView.shapeAppearanceModel
                .toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, 16f)
                .build()
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, imageView.resources.getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0)
            imageView.layoutParams = params
            val roundedBackground = RoundedBitmapDrawableFactory.create(
                imageView.resources,
                BitmapFactory.decodeResource(imageView.resources, R.drawable.bg_liker)
            )
            roundedBackground.cornerRadius = 16f
            imageView.setImageDrawable(roundedBackground)
            imageView.isClickable = true
            imageView.setOnClickListener {
                analyticsManager.sendEvent(AEvent("Votebanner :tap"))
                // This throws if the parent is missing or is not a MainFragment; the live stream
                // video comes from that parent's presenter.
                val mainFragment = requireParentFragment() as MainFragment
                mainFragment.pushFragment(VideoFragment(), mainFragment.presenter.getLiveStreamVideo())
            }
            // Index 0 puts the banner above every section fragment already in the container.
            container.addView(imageView, 0)
        }
    }
}
