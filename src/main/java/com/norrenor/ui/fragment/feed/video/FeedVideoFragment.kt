/*
 * Shows a titled carousel of video cards built from the fragment arguments. newInstance packs the
 * videos, title and optional label into a Bundle, and onViewCreated reads them back and calls
 * setData. setData sets the title, installs a FeedVideoAdapter that reports clicks to the
 * presenter, and attaches the page indicator to the carousel. A transformer positions the cards
 * and puts only the centred card in top mode. openVideo delegates to MainActivity when that is the
 * host and does nothing otherwise.
 */
package com.norrenor.ui.fragment.feed.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.gtomato.android.ui.manager.CarouselLayoutManager
import com.gtomato.android.ui.widget.CarouselView
import com.norrenor.R
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.activity.main.MainActivity
import com.norrenor.ui.adapter.FeedVideoAdapter
import com.norrenor.ui.fragment.RtMvpAppCompatFragment

import kotlinx.android.synthetic.main.fragment_feed_video.view.*

class FeedVideoFragment : RtMvpAppCompatFragment(), FeedVideoView {

    @InjectPresenter lateinit var presenter: FeedVideoPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_feed_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().ffvVideos.setTransformer(VideosTransformer())
        requireView().ffvVideos.setEnableFling(false)

        // Arguments are required: a missing Bundle, video list or title throws a
        // NullPointerException, and only the label may be null.
        with(arguments!!) {
            val videos = getParcelableArrayList<Video>(ARG_VIDEOS)!!.toList()
            val title = getString(ARG_TITLE)!!
            val label = getString(ARG_LABEL)

            setData(videos, title, label)
        }
    }

    override fun setData(list: List<Video>, title: String, label: String?) {
        requireView().ffvTitle.text = title
        // The presenter's onVideoClicked is passed as the click callback, so a tap reaches the
        // presenter rather than this fragment.
        requireView().ffvVideos.adapter = FeedVideoAdapter(presenter::onVideoClicked, list, label)
        requireView().ffvVideosIndicator.attachToCarousel(requireView().ffvVideos)
    }

    override fun openVideo(videoId: String) { (activity as? MainActivity)?.openVideo(videoId) }

    private inner class VideosTransformer : CarouselView.ViewTransformer {
        override fun transform(view: View?, position: Float) {
            val cardView = view as? FeedVideoCellView ?: return
            // Each card is shifted by its own width times its position; for example, a 656 px card
            // at position -1 gets translationX -656. Only a position of exactly 0.0 counts as top,
            // so while positions are fractional, for example mid-drag, no card is in top mode.
            cardView.translationX = (cardView.width * position)
            cardView.setOnTopMode(position == 0.0f)
        }

        override fun onAttach(layoutManager: CarouselLayoutManager?) { }
    }

    companion object {
        private const val ARG_VIDEOS = "videos"
        private const val ARG_LABEL = "label"
        private const val ARG_TITLE = "title"

        /**
         * The list is copied into an ArrayList because the Bundle stores Parcelable array lists;
         * the label may be stored as null.
         */
        fun newInstance(videos: List<Video>, title: String, label: String?) = FeedVideoFragment().apply {
            arguments = Bundle().also {
                it.putParcelableArrayList(ARG_VIDEOS, ArrayList(videos))
                it.putString(ARG_LABEL, label)
                it.putString(ARG_TITLE, title)
            }
        }
    }
}
