/*
 * Declares the calls a presenter makes on the video player screen: setting its title, showing or
 * hiding the likemeter list, and voting feedback for one list position. With AddToEndStrategy on
 * the interface, each call is queued in order and replayed to views that attach later.
 */
package com.norrenor.ui.fragment.player

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.model.LikedClipInfo
import com.norrenor.network.request.likemeter.LikemeterClipCard

@StateStrategyType(value = AddToEndStrategy::class)
interface VideoFragmentView : MvpView {

    fun setTitle(title: String?)
    fun showLikemeter(clipCards: List<LikemeterClipCard>, previousLiked: Map<String, LikedClipInfo>)
    fun hideLikemeter()
    fun showTooManyVotes(previousLikedEmoji: LikedClipInfo?, position: Int)
    fun showVoteDialog(message: String?)
    fun cancelVote(previousVote: LikedClipInfo?, position: Int)
    fun disableClipVoting(position: Int)
}
