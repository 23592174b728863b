/*
 * Shows a live TV card: the first schedule entry as the current show, with its preview and title,
 * and up to three later entries as time and title rows. FeedLivePresenter pushes the list through
 * setData. A card tap goes back to the presenter, which answers with openLive, and the fragment
 * then pushes a VideoFragment on the enclosing MainFragment.
 */
package com.norrenor.ui.fragment.feed.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.network.request.tvguide.RtTvItem
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.fragment.feed.FeedFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.player.VideoFragment
import com.norrenor.ui.view.SimpleImageView
import com.norrenor.utils.RtGlide

import java.text.SimpleDateFormat
import java.util.Date

class FeedLiveFragment : MvpAppCompatFragment(), FeedLiveView {

    @InjectPresenter
    lateinit var presenter: FeedLivePresenter

    /**
     * Formats start times as 24-hour hours and minutes in the device's default time zone.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")

    @ProvidePresenter
    fun providePresenter(): FeedLivePresenter = FeedLivePresenter(((parentFragment as FeedFragment).parentFragment as MainFragment).presenter)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_feed_live, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CardView>(R.id.fflCard).setOnClickListener { presenter.onCardClicked() }
    }

    /**
     * An empty list changes nothing on screen. Rows past the list's end are hidden, so a two-item
     * list shows the current show and one row.
     */
    override fun setData(items: List<RtTvItem>) {
        val itemFirst = items.firstOrNull()

        if (itemFirst != null) {

            RtGlide.with(requireContext())
            .load(itemFirst.preview)
            .into(requireView().findViewById<SimpleImageView>(R.id.fflAvatar))

            requireView().findViewById<TextView>(R.id.fflNowTitle).text = itemFirst.title

            bindRow(requireView().findViewById(R.id.fflFirstRowTime),
                requireView().findViewById(R.id.fflFirstRowTitle),
                items.getOrNull(1))
            bindRow(requireView().findViewById(R.id.fflSecondRowTime),
                requireView().findViewById(R.id.fflSecondRowTitle),
                items.getOrNull(2))
            bindRow(requireView().findViewById(R.id.fflThirdRowTime),
                requireView().findViewById(R.id.fflThirdRowTitle),
                items.getOrNull(3))
        }
    }

    override fun openLive(video: Video) {
        ((parentFragment as FeedFragment).parentFragment as MainFragment).pushFragment(VideoFragment(), video)
    }

    private fun bindRow(vTime: TextView, vTitle: TextView, item: RtTvItem?) {
        if (item != null) {
            // start_time is read as seconds and scaled to milliseconds, so "3600" gives 3,600,000
            // ms. A null or non-numeric value becomes 0, the epoch.
            vTime.text = timeFormat.format(Date((item.start_time?.toLongOrNull() ?: 0L) * 1000))
            vTitle.text = item.title
            vTime.visibility = View.VISIBLE
            vTitle.visibility = View.VISIBLE
        } else {
            vTime.visibility = View.GONE
            vTitle.visibility = View.GONE
        }
    }
}
