/*
 * Pairs a liked emoji id with a vote count, and is serializable so it can be written to a file.
 */
package com.norrenor.model

import java.io.Serializable

data class LikedClipInfo(val likedEmojiId: String, val votesCount: Int) : Serializable
