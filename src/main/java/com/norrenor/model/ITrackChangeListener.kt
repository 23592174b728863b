/*
 * Callback that receives a selected radio track together with its list position.
 */
package com.norrenor.model

import com.norrenor.network.request.radio.RtRadioTrackItem

interface ITrackChangeListener {
    fun onTrackSelected(position: Int, track: RtRadioTrackItem)
}
