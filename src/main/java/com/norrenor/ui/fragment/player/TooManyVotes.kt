/*
 * Error thrown when a vote is refused for exceeding the limit; it carries the server response,
 * which may be null.
 */
package com.norrenor.ui.fragment.player

import com.norrenor.network.request.likemeter.LikemeterVoteResponse

class TooManyVotes(val response: LikemeterVoteResponse?) : Throwable() {
}
