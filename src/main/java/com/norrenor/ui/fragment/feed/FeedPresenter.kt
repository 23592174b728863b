/*
 * Loads the feed data and tells the view what to show. On creation it injects the network
 * executor, chains two video list requests and passes both results to setVideos, and separately
 * asks for the likemeter start time. Every call goes through viewState, so results that arrive
 * while no view is attached are kept and applied later.
 */
package com.norrenor.ui.fragment.feed

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.likemeter.LikemeterStartDateTimeRequest
import com.norrenor.network.request.likemeter.LikemeterStartDateTimeResponse
import com.norrenor.network.request.video.list.Video
import com.norrenor.network.request.video.list.VideoListRequest
import com.norrenor.network.request.video.list.VideoListResponse
import javax.inject.Inject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

@InjectViewState
class FeedPresenter : MvpPresenter<FeedView>() {
    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    /**
     * The response for folderIdNewVideos becomes the videos argument, and the one for
     * folderIdClips becomes videosOfTheDay.
     */
    private val folderIdClips = "1003"
    private val folderIdNewVideos = "963"

    init {
        // This must run first, because networkExecutor is lateinit and both requests below use it.
        MuzApp.component.inject(this)
        getVideos { videos, videosOfTheDay ->
            viewState.setVideos(videos, videosOfTheDay)
        }
        checkLikemeterContent()
    }

    private fun checkLikemeterContent() {
        networkExecutor.execute(LikemeterStartDateTimeRequest(), object: AbstractRequestListener<LikemeterStartDateTimeResponse>() {
            override fun onSuccess(successResponse: LikemeterStartDateTimeResponse) {
                super.onSuccess(successResponse)
                // A status of -1 or a missing begin means no banner.
                if (successResponse.status != -1 && successResponse.begin != null) {
                    // begin must match yyyy-MM-dd HH:mm:ss and is read in the device's time zone;
                    // at 12:00 local time, a begin of 12:30 shows the banner, while 11:50 or 13:10
                    // does not.
                    val dateTime = LocalDateTime.parse(successResponse.begin, dateFormatter).atZone(ZoneId.systemDefault())
                    // Shown when the start time falls within the coming hour
                    if (dateTime.isAfter(ZonedDateTime.now()) && dateTime.isBefore(ZonedDateTime.now().plusHours(1))) {
                        viewState.showLikemeter()
                    }
                }
            }

            override fun onError(response: LikemeterStartDateTimeResponse?) {
                super.onError(response)
            }
        })
    }

    /**
     * The second request is sent only after the first succeeds. If the first fails, the result is
     * (null, null) and no second request is made. If only the second fails, the result is the
     * first list and null.
     */
    private fun getVideos(continuation: (videos: List<Video>?, videosOfTheDay: List<Video>?) -> Unit) {
        networkExecutor.execute(VideoListRequest(folderIdNewVideos, null), object : AbstractRequestListener<VideoListResponse>() {
            override fun onSuccess(successResponse: VideoListResponse) {
                networkExecutor.execute(VideoListRequest(folderIdClips, null), object : AbstractRequestListener<VideoListResponse>() {
                    override fun onSuccess(newResponse: VideoListResponse) {
                        continuation(successResponse.videos, newResponse.videos)
                    }

                    override fun onError(response: VideoListResponse?) {
                        continuation(successResponse.videos, null)
                    }
                })
            }

            override fun onError(response: VideoListResponse?) {
                continuation(null, null)
            }
        })
    }

    companion object {
        private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
