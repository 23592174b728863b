/*
 * Loads karaoke tracks once, when the presenter is created, and passes them to the view; later it
 * forwards a chosen track to the view to open the singing screen. Both calls go through viewState,
 * so they reach the screen even if it attaches later.
 */
package com.norrenor.ui.fragment.karaoke.songbook

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.karaoke.KaraokeRequest
import com.norrenor.network.request.karaoke.KaraokeTrackItem
import com.norrenor.network.request.karaoke.KaraokeTracksResponse

import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class SongbookPresenter : MvpPresenter<SongbookView>() {

    @Inject
    @field:Named("MUZ_TV_ENDPOINT")
    lateinit var endpoint: Endpoint

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    init {
        // Injection has to run before execute, because endpoint and networkExecutor are lateinit
        // and reading them earlier would throw.
        MuzApp.component.inject(this)
        networkExecutor.execute(KaraokeRequest(endpoint), object : AbstractRequestListener<KaraokeTracksResponse>() {
            override fun onSuccess(successResponse: KaraokeTracksResponse) {
                val list = ArrayList<KaraokeTrackItem>()
                // Only tracks whose lyrics file is a remote URL can be sung
                successResponse.list!!.forEach {
                    // The ?. together with == true also drops tracks that have no lyrics file at
                    // all.
                    if (it.lyrics_file?.startsWith("http") == true) {
                        list.add(it)
                    }
                }
                viewState.showSongs(list)
            }
        })
    }

    fun sing(track : KaraokeTrackItem) {
        viewState.openSing(track)
    }
}
