/*
 * A view-state proxy for AuthView. Each call wraps its arguments in a command, hands it to
 * mViewCommands, and then forwards the call to every attached view. Because the command is
 * recorded before the view check, calls made while no view is attached are kept and replayed
 * later. All three commands use AddToEndStrategy, so their calls queue up in the order they were
 * made.
 */
package com.norrenor.ui.fragment.auth

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

open class `AuthView$$State` : MvpViewState<AuthView>(), AuthView {


    override fun showOk() {
        val currentViewCommand = ShowOkCommand()
        // beforeApply runs before the attachment check, so the command is recorded even when the
        // early return skips forwarding and afterApply.
        mViewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showOk()
        }

        mViewCommands.afterApply(currentViewCommand)
    }

    /**
     * Replays showOk on a view that attaches later.
     */
    inner class ShowOkCommand : ViewCommand<AuthView>("showOk", AddToEndStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showOk()
        }
    }


    override fun showError(text: String?) {
        val currentViewCommand = ShowErrorCommand(text)
        mViewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showError(text)
        }

        mViewCommands.afterApply(currentViewCommand)
    }

    /**
     * Keeps the possibly null text so that a replay shows the same message.
     */
    inner class ShowErrorCommand(val text: String?) :
        ViewCommand<AuthView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showError(text)
        }
    }


    override fun showMailInput(socialType: String, registerToken: String, name: String, avatar: String) {
        val currentViewCommand = ShowMailInputCommand(socialType, registerToken, name, avatar)
        mViewCommands.beforeApply(currentViewCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMailInput(socialType, registerToken, name, avatar)
        }

        mViewCommands.afterApply(currentViewCommand)
    }

    /**
     * Captures all four arguments so that a later replay repeats the original call exactly.
     */
    inner class ShowMailInputCommand(
        val socialType: String,
        val registerToken: String,
        val name: String,
        val avatar: String
    ) :
        ViewCommand<AuthView>("showMailInput", AddToEndStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showMailInput(socialType, registerToken, name, avatar)
        }
    }
}
