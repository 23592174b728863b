/*
 * Stands between the presenter and any attached video screens. Each method wraps its arguments in
 * a command object, records it in mViewCommands, and then calls the same method on every attached
 * view. Because every command uses AddToEndStrategy, the commands stay queued in the order they
 * were issued. A view that attaches later receives the whole sequence through each command's
 * apply. The queue is the only state the methods share, and the same before, deliver, after order
 * is repeated in each one.
 */
package com.norrenor.ui.fragment.player

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.model.LikedClipInfo
import com.norrenor.network.request.likemeter.LikemeterClipCard

/**
 * Implements the view interface itself, so the presenter calls it exactly as it would call a view.
 */
class `VideoFragmentView$$State` : MvpViewState<VideoFragmentView>(), VideoFragmentView {
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        // Recording comes first so the command is queued even when no view is attached yet; the
        // strategy appends it to the end of the queue.
        mViewCommands.beforeApply(command)

        // With no view attached, the command stays queued and nothing is delivered now; the early
        // return also skips afterApply.
        if (hasNotView()) return

        // mViews can hold more than one view, and each of them gets the same call.
        for (view in mViews) {
            view.setTitle(title)
        }

        // Runs only after live delivery; with AddToEndStrategy the command stays in the queue for
        // later replay.
        mViewCommands.afterApply(command)
    }

    /**
     * Captures the argument so apply can repeat the call on a view that attaches later.
     */
    inner class SetTitleCommand(val title: String?) : ViewCommand<VideoFragmentView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: VideoFragmentView) {
            view.setTitle(title)
        }
    }

    override fun showLikemeter(clipCards: List<LikemeterClipCard>, previousLiked: Map<String, LikedClipInfo>) {
        // The command keeps the list and map references it was given, so a replay shows whatever
        // they hold at that moment.
        val command = ShowLikemeterCommand(clipCards, previousLiked)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showLikemeter(clipCards, previousLiked)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowLikemeterCommand(
        val clipCards: List<LikemeterClipCard>,
        val previousLiked: Map<String, LikedClipInfo>
    ) : ViewCommand<VideoFragmentView>("showLikemeter", AddToEndStrategy::class.java) {
        override fun apply(view: VideoFragmentView) {
            view.showLikemeter(clipCards, previousLiked)
        }
    }

    override fun hideLikemeter() {
        // Hides are queued too: after a show and then a hide, a newly attached view replays both
        // in order and ends up hidden.
        val command = HideLikemeterCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.hideLikemeter()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideLikemeterCommand : ViewCommand<VideoFragmentView>("hideLikemeter", AddToEndStrategy::class.java) {
        override fun apply(view: VideoFragmentView) {
            view.hideLikemeter()
        }
    }

    override fun showTooManyVotes(previousLikedEmoji: LikedClipInfo?, position: Int) {
        // The position is stored as given, so a replay targets the same index even if the list has
        // changed since.
        val command = ShowTooManyVotesCommand(previousLikedEmoji, position)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showTooManyVotes(previousLikedEmoji, position)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowTooManyVotesCommand(
        val previousLikedEmoji: LikedClipInfo?,
        val position: Int
    ) : ViewCommand<VideoFragmentView>("showTooManyVotes", AddToEndStrategy::class.java) {
        override fun apply(view: VideoFragmentView) {
            view.showTooManyVotes(previousLikedEmoji, position)
        }
    }

    override fun showVoteDialog(message: String?) {
        // This command is also added to the end of the queue, so a view that attaches later
        // replays the dialog as well.
        val command = ShowVoteDialogCommand(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showVoteDialog(message)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowVoteDialogCommand(
        val message: String?
    ) : ViewCommand<VideoFragmentView>("showVoteDialog", AddToEndStrategy::class.java) {
        override fun apply(view: VideoFragmentView) {
            view.showVoteDialog(message)
        }
    }

    override fun cancelVote(previousVote: LikedClipInfo?, position: Int) {
        // A cancel is queued after the vote-related commands before it, so a replay rebuilds the
        // same order of changes.
        val command = CancelVoteCommand(previousVote, position)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.cancelVote(previousVote, position)
        }

        mViewCommands.afterApply(command)
    }

    inner class CancelVoteCommand(
        val previousVote: LikedClipInfo?,
        val position: Int
    ) : ViewCommand<VideoFragmentView>("cancelVote", AddToEndStrategy::class.java) {
        override fun apply(view: VideoFragmentView) {
            view.cancelVote(previousVote, position)
        }
    }

    override fun disableClipVoting(position: Int) {
        // Replayed disables target the same position number, whatever item sits there at replay
        // time.
        val command = DisableClipVotingCommand(position)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.disableClipVoting(position)
        }

        mViewCommands.afterApply(command)
    }

    inner class DisableClipVotingCommand(
        val position: Int
    ) : ViewCommand<VideoFragmentView>("disableClipVoting", AddToEndStrategy::class.java) {
        override fun apply(view: VideoFragmentView) {
            view.disableClipVoting(position)
        }
    }
}
