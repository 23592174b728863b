/*
 * Radio feed view contract: receives the track list, a selected position and a nullable playing
 * track.
 */
package com.norrenor.ui.fragment.feed.radio

import com.arellomobile.mvp.MvpView
import com.norrenor.network.request.radio.RtRadioTrackItem

interface FeedRadioView : MvpView {

    fun setRadioData(items: List<RtRadioTrackItem>)

    fun setRadioTrack(position: Int)

    fun setRadioPlayingTrack(currentPlayingTrack: RtRadioTrackItem?)
}
