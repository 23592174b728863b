/*
 * Keeps the radio playlist fetched from the network, drives playback through TrackManager, and
 * saves the current and next track ids to RadioPrefs. clearAndLoadData cancels any pending
 * request, resets the load state and sends one playlist request. A successful reply is appended to
 * both lists, then the caller's callback runs, then list listeners are told. After that a starting
 * track is chosen and applied through setCurrentTrack, which notifies track listeners. When a
 * track finishes playing, TrackManager's completion callback calls nextTrack, which advances
 * through the list and wraps to the start.
 */
package com.norrenor.model

import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.radio.RadioPlaylistRequest
import com.norrenor.network.request.radio.RtRadioPlaylistResponse
import com.norrenor.network.request.radio.RtRadioTrackItem
import com.norrenor.utils.Functions

class RadioManager(
        val radioPrefs: RadioPrefs,
        val trackManager: TrackManager,
        val endpoint: Endpoint,
        val networkExecutor: RtNetworkExecutor,
        val analyticsManager: AnalyticsManager
) {
    var position: Int = 0

    /**
     * items and tracks always receive the same appended tracks and are cleared together; items
     * goes to list listeners and getItems, while tracks drives navigation and indexing.
     */
    private val items = mutableListOf<RtRadioTrackItem>()
    private val tracks = arrayListOf<RtRadioTrackItem>()
    private val trackListeners = arrayListOf<ITrackChangeListener>()
    private val trackListChangeListeners = arrayListOf<ITrackListChangeListener>()
    var currentTrack: RtRadioTrackItem? = null
        private set
    /**
     * Null until the first setCurrentTrack and treated as 0 by navigation, so with no selection
     * nextTrack moves to index 1 and previousTrack wraps to the last track.
     */
    private var currentTrackPosition: Int? = null
    /**
     * Passed into the next RadioPlaylistRequest, and its hash detects replies that went stale
     * while in flight; once it is non-null, haveMore returns false until stopAndClear.
     */
    private var lastSuccessResponse: RtRadioPlaylistResponse? = null
    /**
     * Set after every request; true blocks further loads until stopAndClear resets it to null.
     */
    private var isErrorResponse: Boolean? = null
    private var currentRequestId: Long? = null
    @Volatile
    var lastResponseCode: Int? = null
        private set
    /**
     * Only the first clearAndLoadData resumes from the saved next-track id; later reloads start at
     * index 0.
     */
    private var firstStart = true

    init {
        // Auto-advance: when playback completes, the following track is selected and saved.
        trackManager.setOnCompletionListener {
            nextTrack()
        }
    }

    // Wraps around to the first track after the last one
    fun getNextTrack(): RtRadioTrackItem? {
        // Reads only, with no state change; with 3 tracks at position 2, index 3 equals size and
        // becomes 0; with no tracks, getOrNull gives null.
        var index = (currentTrackPosition ?: 0) + 1
        if (index == tracks.size) index = 0
        return tracks.getOrNull(index)
    }

    /**
     * Uses the same index rule as getNextTrack but commits the result; with an empty list nothing
     * changes and null is returned.
     */
    fun nextTrack(): RtRadioTrackItem? {
        var index = (currentTrackPosition ?: 0) + 1
        if (index == tracks.size) index = 0
        val nextTrack = tracks.getOrNull(index)
        if (nextTrack != null) {
            setCurrentTrack(index, nextTrack)
        }
        return nextTrack
    }

    fun previousTrack(): RtRadioTrackItem? {
        // Position 0 or none wraps to the last index (3 tracks: 0 becomes 2); with an empty list
        // the index is -1 and getOrNull yields null, so nothing changes.
        val index = ((currentTrackPosition ?: 0)
                .takeIf { it != 0 }
                ?.minus(1) ?: tracks.size - 1)
        val track = tracks.getOrNull(index)
        if (track != null) {
            setCurrentTrack(index, track)
        }
        return track
    }

    /**
     * The caller must pass a position that matches the track in tracks, because the next-track
     * computation and navigation rely on it.
     */
    fun setCurrentTrack(position: Int, track: RtRadioTrackItem) {
        currentTrack = track
        currentTrackPosition = position
        trackManager.setTrack(track)
        radioPrefs.saveTrack(track)

        // The next track is computed only after currentTrackPosition is updated: position 2 of 3
        // wraps to 0. This saved id is what the first clearAndLoadData resumes from.
        val nextTrack: RtRadioTrackItem? = tracks.getOrNull(currentTrackPosition?.takeIf { it + 1 != tracks.size }?.let { it + 1 } ?: 0)
        radioPrefs.saveNextTrack(nextTrack)
        notifyTrackChanged()
    }

    fun addTrackChangeListener(listener: ITrackChangeListener) {
        trackListeners.add(listener)
    }

    fun removeTrackChangeListener(listener: ITrackChangeListener) {
        trackListeners.remove(listener)
    }

    private fun notifyTrackChanged() {
        currentTrack?.let { track ->
            trackListeners.forEach {
                // indexOf gives the first equal entry in tracks, or -1 if the track is no longer
                // in the list (for example after a clear).
                it.onTrackSelected(tracks.indexOf(track), track)
            }
        }
    }

    /**
     * These playback methods only forward to TrackManager and keep no state here.
     */
    fun setDurationListener(onDurationListener: (Int?) -> Unit) = trackManager.setDurationListener(onDurationListener)

    fun setProgressListener(onProgress: (Int?) -> Unit) {
        trackManager.setProgressListener(onProgress)
    }

    fun removeDurationListener(onDurationListener: (Int?) -> Unit) = trackManager.removeDurationListener(onDurationListener)

    fun removeProgressListener(onProgress: (Int?) -> Unit) = trackManager.removeProgressListener(onProgress)

    fun seekToTrackPosition(progress: Float) {
        trackManager.seekToTrackPosition(progress)
    }

    fun getPlayState() = trackManager.getPlayState()

    fun addTrackStateListener(playStateListener: (PlayState) -> Unit) {
        trackManager.addTrackStateListener(playStateListener)
    }

    fun removeTrackStateListener(playStateListener: (PlayState) -> Unit) {
        trackManager.removeTrackStateListener(playStateListener)
    }

    fun getTime() = trackManager.getTimeLong()

    fun getDuration() = trackManager.getDuration()

    fun stop() {
        trackManager.stop()
    }

    fun isPlaying() = trackManager.isPlaying()

    fun pause() {
        trackManager.pause()
    }

    fun play() {
        trackManager.play()
    }

    fun addTrackListChangeListener(listener: ITrackListChangeListener) {
        trackListChangeListeners.add(listener)
    }

    fun removeTrackListChangeListener(listener: ITrackListChangeListener) {
        trackListChangeListeners.remove(listener)
    }

    fun prefetchData() {
        // The loaded result is ignored; this only fills the list if nothing has been loaded yet.
        if (tracks.isEmpty())
            loadMoreItems({})
    }

    fun clearAndLoadData(onFinish: (List<RtRadioTrackItem>?) -> Unit) {
        // Clearing first makes haveMore true again, so loadMoreItems always sends a request here.
        stopAndClear()
        loadMoreItems({ resultItems ->
            var item: RtRadioTrackItem? = null
            var index = 0
            // On first start, resume from the track saved as the next one
            val id = if (firstStart) {
                firstStart = false
                radioPrefs.getNextTrack()
            } else null
            item = resultItems?.find { it.id == id }
            index = resultItems?.indexOfFirst { it.id == id } ?: 0
            // If the saved id is not in the result, find gives null and indexOfFirst gives -1, so
            // both fall back to the first track at index 0.
            if (item == null) {
                item = resultItems?.getOrNull(0)
                index = 0
            }
            // The caller sees the list before the track is selected; an empty or null result
            // selects nothing.
            onFinish(resultItems)
            if (item != null) {
                setCurrentTrack(index, item!!)
            }
        })
    }

    private fun loadMoreItems(onFinish: (List<RtRadioTrackItem>?) -> Unit) {
        // Any earlier request is cancelled before the new one is sent.
        stopLoading()
        // A snapshot taken at send time; 0 when nothing has loaded yet.
        val requestHash = lastSuccessResponse?.hashCode() ?: 0
        if (!haveMore()) {
            onFinish.invoke(null)
            return
        }

        analyticsManager.sendEvent(AEvent("Request sent hit-online",
                "Method" to "Get"))
        currentRequestId = networkExecutor.execute(
                RadioPlaylistRequest(endpoint, lastSuccessResponse),
                object : AbstractRequestListener<RtRadioPlaylistResponse>() {
                    override fun onSuccess(successResponse: RtRadioPlaylistResponse) {
                        analyticsManager.sendEvent(AEvent("Request success hit-online",
                                "Method" to "Get"))
                        // If another reply replaced lastSuccessResponse while this one was in
                        // flight, the hashes differ and this reply is dropped without calling
                        // onFinish.
                        val currentHash = lastSuccessResponse?.hashCode() ?: 0
                        if (requestHash != currentHash) {
                            Functions.log("request spam")
                            return
                        }

                        lastResponseCode = successResponse.statusCode
                        lastSuccessResponse = successResponse

                        // The reply's list is copied, and a null list becomes empty.
                        val resultItems = arrayListOf<RtRadioTrackItem>().apply { addAll(ArrayList((successResponse.list ?: arrayListOf()))) }
                        items.addAll(resultItems)
                        tracks.addAll(resultItems)
                        onFinish(resultItems)
                        trackListChangeListeners.forEach {
                            it.onTrackListChanged(items)
                        }
                    }

                    // Analytics are sent only when a response object exists; onFinish gets an
                    // empty list, not null, so clearAndLoadData selects nothing.
                    override fun onError(response: RtRadioPlaylistResponse?) {
                        response?.let {
                            val params = mapOf<String, String>(
                                    "Method" to "Get",
                                    "Code" to response.statusCode.toString()
                            )
                            analyticsManager.sendEvent(AEvent("Request error hit-online",
                                    parameters = params))
                        }

                        lastResponseCode = response?.statusCode
                        onFinish(arrayListOf())
                    }

                    override fun onCancel() {
                        onFinish(arrayListOf())
                    }

                    override fun onAfterRequest(response: RtRadioPlaylistResponse?) {
                        // A missing response counts as no error, so loading is not blocked.
                        isErrorResponse = response?.let {
                            !it.isSuccess()
                        } ?: false
                    }
                }, null)
    }

    private fun stopLoading() {
        currentRequestId?.let {
            networkExecutor.cancelRequest(it)
            currentRequestId = null
        }
    }

    /**
     * True only before the first successful reply and with no error recorded, so each clear allows
     * at most one playlist page.
     */
    private fun haveMore(): Boolean {
        return isErrorResponse != true && lastSuccessResponse == null
    }

    /**
     * Resets loading state and lists but keeps currentTrack and currentTrackPosition.
     */
    private fun stopAndClear() {
        stopLoading()
        lastSuccessResponse = null
        isErrorResponse = null
        lastResponseCode = null
        items.clear()
        tracks.clear()
    }

    fun getItems(): ArrayList<RtRadioTrackItem> {
        // A copy, so callers cannot change the internal list.
        return ArrayList(items)
    }
}
