/*
 * Moxy view state for StarView. Each call is wrapped in a command, recorded in the command queue,
 * then forwarded to every attached view. When no view is attached, the command is only recorded,
 * so it is replayed once a view attaches. Every command uses AddToEndStrategy, so repeated calls
 * pile up in the queue instead of replacing each other.
 */
package com.norrenor.ui.fragment.star

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.stars.RtStarItem

class `StarView$$State` : MvpViewState<StarView>(), StarView {

    override fun setAvatar(url: String) {
        // beforeApply records the command before the view check, so a call made with no view
        // attached is still kept for later replay.
        SetAvatarCommand(url).let { cmd ->
            this.mViewCommands.beforeApply(cmd)

            // This return leaves setAvatar itself, not just the let block, so afterApply is
            // skipped when no view is attached.
            if (hasNotView()) {
                return
            }
            // Attached views get the value directly; the command object is used only for the
            // queue.
            this.mViews.forEach { it.setAvatar(url) }

            // afterApply is reached only once the value has been delivered to the attached views.
            this.mViewCommands.afterApply(cmd)
        }
    }

    /**
     * Follows the same record, check, forward and afterApply steps as setAvatar, as does each
     * setter below.
     */
    override fun setName(name: String) {
        SetNameCommand(name).let { cmd ->
            this.mViewCommands.beforeApply(cmd)

            if (hasNotView()) {
                return
            }
            this.mViews.forEach { it.setName(name) }

            this.mViewCommands.afterApply(cmd)
        }
    }

    override fun setGenre(genre: String) {
        SetGenreCommand(genre).let { cmd ->
            this.mViewCommands.beforeApply(cmd)

            if (hasNotView()) {
                return
            }
            this.mViews.forEach { it.setGenre(genre) }

            this.mViewCommands.afterApply(cmd)
        }
    }

    /**
     * The command holds a reference to this RtStarItem, so a replay shows the item's fields as
     * they are at replay time.
     */
    override fun updateSubscriptionState(item: RtStarItem) {
        UpdateSubscriptionStateCommand(item).let { cmd ->
            this.mViewCommands.beforeApply(cmd)

            if (hasNotView()) {
                return
            }
            this.mViews.forEach { it.updateSubscriptionState(item) }

            this.mViewCommands.afterApply(cmd)
        }
    }

    override fun setCommentsCount(commentsCount: String) {
        SetCommentsCountCommand(commentsCount).let { cmd ->
            this.mViewCommands.beforeApply(cmd)

            if (hasNotView()) {
                return
            }
            this.mViews.forEach { it.setCommentsCount(commentsCount) }

            this.mViewCommands.afterApply(cmd)
        }
    }

    override fun setSubscribersCount(subscribersCount: String) {
        SetSubscribersCountCommand(subscribersCount).let { cmd ->
            this.mViewCommands.beforeApply(cmd)

            if (hasNotView()) {
                return
            }
            this.mViews.forEach { it.setSubscribersCount(subscribersCount) }

            this.mViewCommands.afterApply(cmd)
        }
    }

    /**
     * Replays setAvatar with the stored url when the queue is applied to a view; the name string
     * and strategy class identify the command to the queue.
     */
    inner class SetAvatarCommand (val url: String) : ViewCommand<StarView>("setAvatar", AddToEndStrategy::class.java) {
        override fun apply(view: StarView) {
            view.setAvatar(url)
        }
    }

    inner class SetNameCommand (val name: String) : ViewCommand<StarView>("setName", AddToEndStrategy::class.java) {
        override fun apply(view: StarView) {
            view.setName(name)
        }
    }

    inner class SetGenreCommand (val genre: String) : ViewCommand<StarView>("setGenre", AddToEndStrategy::class.java) {
        override fun apply(view: StarView) {
            view.setGenre(genre)
        }
    }

    inner class UpdateSubscriptionStateCommand (val star: RtStarItem) : ViewCommand<StarView>("updateSubscriptionState", AddToEndStrategy::class.java) {
        override fun apply(view: StarView) {
            view.updateSubscriptionState(star)
        }
    }

    inner class SetCommentsCountCommand (val commentsCount: String) : ViewCommand<StarView>("setCommentsCount", AddToEndStrategy::class.java) {
        override fun apply(view: StarView) {
            view.setCommentsCount(commentsCount)
        }
    }

    inner class SetSubscribersCountCommand (val subscribersCount: String) : ViewCommand<StarView>("setSubscribersCount", AddToEndStrategy::class.java) {
        override fun apply(view: StarView) {
            view.setSubscribersCount(subscribersCount)
        }
    }
}
