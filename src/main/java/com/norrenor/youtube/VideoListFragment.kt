package com.norrenor.youtube

import com.norrenor.network.request.video.list.Video

/**
 * Holds the shared video list that VideoListPresenter fills. Nothing shows it as a screen, so only
 * the list and the last loaded video are kept.
 */
class VideoListFragment {
    companion object {
        @JvmField
        val VIDEO_LIST: MutableList<VideoEntry> = ArrayList()

        /**
         * The video last added to VIDEO_LIST; null until the first one is added.
         */
        @JvmStatic
        var sVideo: Video? = null
    }
}
