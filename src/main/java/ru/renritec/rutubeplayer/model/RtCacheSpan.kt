/*
 * Holds a cached range as a pair of float start and end values.
 */
package ru.renritec.rutubeplayer.model

data class RtCacheSpan(
    val start: Float,
    val end: Float
)
