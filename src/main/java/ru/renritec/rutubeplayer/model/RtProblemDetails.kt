/*
 * Optional details of a failed request: URL, video server and response code.
 */
package ru.renritec.rutubeplayer.model

data class RtProblemDetails(
    val url: String? = null,
    val videoServer: String? = null,
    val responseCode: Int? = null
)
