/*
 * Declares the calls a presenter makes on the karaoke singing screen, covering setup, recording,
 * playback progress, sending and closing. The strategy on the interface keeps only the latest call
 * of each kind for replay.
 */
package com.norrenor.ui.fragment.karaoke.sing

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.model.karaoke.Lyrics

import java.io.File

@StateStrategyType(AddToEndSingleStrategy::class)
interface KaraokeSingView : MvpView {
    fun showLoading()
    fun setTrackInfo(starTitle : String, trackTitle : String)
    fun setLyrics(lyrics: Lyrics)
    fun startRecord(video: File)
    fun start(duration : Int)
    fun paused()
    fun resumed()
    fun finish()
    fun progress(mills : Int)
    fun showSendProgress()
    fun close()
}
