/*
 * Nullable category id and name of a track, made Java-serializable.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

import java.io.Serializable

data class RtPlayTrackinfoCategory(val id: Int?, val name: String?): Serializable
