/*
 * Shows the radio tracks in an infinite carousel and passes taps to FeedRadioPresenter, which
 * calls back through the FeedRadioView methods to fill the list, scroll to a track and mark the
 * playing one. Play taps flow from each cell through the adapter's callback to
 * presenter.onRadioPlayClicked with the item's position and track.
 */
package com.norrenor.ui.fragment.feed.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.gtomato.android.ui.manager.CarouselLayoutManager
import com.gtomato.android.ui.widget.CarouselView
import com.norrenor.R
import com.norrenor.network.request.radio.RtRadioTrackItem
import com.norrenor.ui.adapter.FeedRadioAdapter
import com.norrenor.ui.fragment.RtMvpAppCompatFragment
import kotlinx.android.synthetic.main.fragment_feed_radio.view.*

class FeedRadioFragment : RtMvpAppCompatFragment(), FeedRadioView {

    @InjectPresenter
    lateinit var presenter: FeedRadioPresenter

    // The adapter is built together with the fragment, before the presenter is injected; this
    // works because the lambda reads presenter only when a tap arrives.
    private val radioItemAdapter: FeedRadioAdapter =
        FeedRadioAdapter { position, track ->
            presenter.onRadioPlayClicked(position, track)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feed_radio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.ffRadioTracks.setTransformer(RadioTracksTransformer())
        view.ffRadioTracks.adapter = radioItemAdapter
        view.ffRadioTracks.setEnableFling(false)
        view.ffRadioTracks.setInfinite(true)
    }

    override fun setRadioData(items: List<RtRadioTrackItem>) {
        radioItemAdapter.setData(items)
    }

    override fun setRadioTrack(position: Int) {
        view!!.ffRadioTracks.scrollToPosition(position)
    }

    override fun setRadioPlayingTrack(currentPlayingTrack: RtRadioTrackItem?) {
        radioItemAdapter.setCurrentPlayingTrack(currentPlayingTrack)
    }

    private inner class RadioTracksTransformer : CarouselView.ViewTransformer {
        override fun onAttach(layoutManager: CarouselLayoutManager?) {}

        /**
         * Each cell is shifted by its own width times its carousel position, so width 200 px at
         * position -1.5 gives translationX -300. Only the cell at exactly position 0 gets the
         * front look.
         */
        override fun transform(view: View, position: Float) {
            if (view !is FeedRadioCellView) return
            with(view) {
                translationX = width * position

                setOnTopMode(position == 0f)
            }
        }
    }
}
