package com.norrenor.youtube

/**
 * One entry of VideoListFragment.VIDEO_LIST: a video's title and its YouTube id.
 */
data class VideoEntry(val title: String?, val sourceId: String?)
