/*
 * Wraps the time of one cue point, which may be absent.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

data class RtPlayTrackinfoCuepoints(val time: Long?)
