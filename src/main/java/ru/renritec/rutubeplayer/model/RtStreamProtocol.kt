/*
 * Streaming protocols that a video stream can use: HLS or DASH.
 */
package ru.renritec.rutubeplayer.model

enum class RtStreamProtocol {
    HLS,
    DASH,
}
