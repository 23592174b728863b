/*
 * Callback that receives the whole new list of radio tracks.
 */
package com.norrenor.model

import com.norrenor.network.request.radio.RtRadioTrackItem

interface ITrackListChangeListener {
    fun onTrackListChanged(trackList: List<RtRadioTrackItem>)
}
