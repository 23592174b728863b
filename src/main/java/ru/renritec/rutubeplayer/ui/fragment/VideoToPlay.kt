/*
 * Carries a video id, a start position and optional title and author overrides.
 */
package ru.renritec.rutubeplayer.ui.fragment

data class VideoToPlay(
        val videoId: String,
        val seekTo: Float = 0f,
        val overrideTitle: String? = null,
        val overrideAuthor: String? = null
)
