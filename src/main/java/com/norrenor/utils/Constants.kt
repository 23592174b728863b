/*
 * Holds app-wide flags, counts and timing values in milliseconds, read through the companion as
 * Constants.NAME.
 */
package com.norrenor.utils

class Constants {
    companion object {
        /**
         * Analytics follows release mode, and isReleaseMode returns true, so both report enabled.
         */
        fun isAnalyticsEnabled() = isReleaseMode()
        fun isReleaseMode(): Boolean = true
        fun adsEnabled() = true

        const val DEFAULT_ANIMATION_DURATION = 250L
        const val DEFAULT_AFTER_ANIMATION_DURATION = 50L
        const val OPEN_VIDEO_ANIMATION_DURATION = 250L
        const val MAX_TRACKS_FOR_VOTE = 3
        /**
         * This is tied to the default duration, so changing that value changes this one too.
         */
        const val PARKING_DURATION = DEFAULT_ANIMATION_DURATION
        const val YOUTUBE_ANIMATION_DURATION_MILLIS = 300
        const val DIALOG_ANIMATION_DURATION = 250L
        const val SCREEN_REVEAL_ANIMATION = 500L
        const val SCREEN_REVEAL_ANIMATION_START_DELAY = 100L

        const val PAYLOAD = "PAYLOAD"
        const val SUCCESS_PANEL_SHOW_TIME = 3000L

        const val YANDEX_APPMETRIKA_API_KEY = "YOUR_APPMETRICA_API_KEY"

        const val COMMENTS_TAB_INDEX = 0
    }
}
