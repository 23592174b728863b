/*
 * Records every StarCommentsView call as a command in the Moxy view-state queue and forwards it to
 * each attached view, so a view that attaches later, for example after being recreated, gets the
 * queued commands replayed in order. Each public method follows the same sequence: build the
 * command, register it with beforeApply, return early if no view is attached (the command stays
 * queued), otherwise call every view and then afterApply. The inner command classes hold the
 * call's arguments and reapply them on replay.
 */
package com.norrenor.ui.fragment.star.comments

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.comments.RtCommentItem

class `StarCommentsView$$State` : MvpViewState<StarCommentsView>(), StarCommentsView{
    override fun setData(resources: List<RtCommentItem>) {
        val command = SetDataCommand(resources)
        // beforeApply must run before the no-view check; otherwise a call made while no view is
        // attached would be dropped instead of replayed on the next attach.
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setData(resources)
        }
        mViewCommands.afterApply(command)
    }
    override fun appendData(items: List<RtCommentItem>) {
        val command = AppendDataCommand(items)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.appendData(items)
        }
        mViewCommands.afterApply(command)
    }
    override fun scrollCommentsToStart() {
        val command = ScrollCommentsToStartCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.scrollCommentsToStart()
        }
        mViewCommands.afterApply(command)
    }
    override fun setListLoading(isLoading: Boolean) {
        val command = SetListLoadingCommand(isLoading)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setListLoading(isLoading)
        }
        mViewCommands.afterApply(command)
    }
    /**
     * AddToEndStrategy keeps every call, so each setData is replayed in sequence; the tag string
     * names the command within the queue.
     */
    inner class SetDataCommand(val resources:List<RtCommentItem>):ViewCommand<StarCommentsView>("setData", AddToEndStrategy::class.java){
        override fun apply(view: StarCommentsView) {
            view.setData(resources)
        }
    }
    inner class AppendDataCommand(val items:List<RtCommentItem>):ViewCommand<StarCommentsView>("appendData", AddToEndStrategy::class.java){
        override fun apply(view: StarCommentsView) {
            view.appendData(items)
        }
    }
    inner class ScrollCommentsToStartCommand:ViewCommand<StarCommentsView>("scrollCommentsToStart", AddToEndStrategy::class.java){
        override fun apply(view: StarCommentsView) {
            view.scrollCommentsToStart()
        }
    }
    /**
     * AddToEndSingleStrategy removes any earlier queued command with the same tag, so only the
     * latest loading flag is replayed; for example, true then false leaves just false.
     */
    inner class SetListLoadingCommand(val isLoading:Boolean):ViewCommand<StarCommentsView>("setListLoading", AddToEndSingleStrategy::class.java){
        override fun apply(view: StarCommentsView) {
            view.setListLoading(isLoading)
        }
    }

}
