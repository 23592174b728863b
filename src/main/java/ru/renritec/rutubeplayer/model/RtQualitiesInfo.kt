/*
 * Serializable list of video qualities together with the index of the selected one.
 */
package ru.renritec.rutubeplayer.model

import java.io.Serializable

data class RtQualitiesInfo(
    val availableQualities: List<RtVideoQuality>,
    val selectedIndex: Int
) : Serializable
