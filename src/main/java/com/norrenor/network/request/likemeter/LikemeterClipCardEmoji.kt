/*
 * One emoji on a clip card, with its image and percents value.
 */
package com.norrenor.network.request.likemeter

data class LikemeterClipCardEmoji(
        val id: String?,
        val title: String?,
        val image: String?,
        val percents: Int?
)
