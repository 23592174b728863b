/*
 * Describes a stream by its URL and protocol; the DRM token defaults to null.
 */
package ru.renritec.rutubeplayer.player

import ru.renritec.rutubeplayer.model.RtStreamProtocol

data class RtVideoStreamSpec(val url: String,val protocol: RtStreamProtocol, val drmToken: String? = null)
