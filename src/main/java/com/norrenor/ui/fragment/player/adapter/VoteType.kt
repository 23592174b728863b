/*
 * Describes one vote on a clip: the clip card id, the chosen emoji and the list position. The
 * three subclasses carry identical data; only the subclass type tells which toggle was picked, so
 * callers can branch with an exhaustive when.
 */
package com.norrenor.ui.fragment.player.adapter

import com.norrenor.network.request.likemeter.LikemeterClipCardEmoji

sealed class VoteType(val id: String, val likemeterClipCardEmoji: LikemeterClipCardEmoji, val position: Int) {
    class BAD(
        id: String,
        likemeterClipCardEmoji: LikemeterClipCardEmoji,
        position: Int
    ) : VoteType(id, likemeterClipCardEmoji, position)

    class NEUTRAL(
        id: String,
        likemeterClipCardEmoji: LikemeterClipCardEmoji,
        position: Int
    ) : VoteType(id, likemeterClipCardEmoji, position)

    class GOOD(
        id: String,
        likemeterClipCardEmoji: LikemeterClipCardEmoji,
        position: Int
    ) : VoteType(id, likemeterClipCardEmoji, position)
}
