/*
 * Sits between a presenter and its ProfileView instances, turning each call into a command object
 * that is recorded in the Moxy command queue before it is forwarded to every attached view. Both
 * commands use AddToEndStrategy, so they are appended to the queue and replayed to a view that
 * attaches later. This means calls made while no view is attached are kept rather than lost.
 */
package com.norrenor.ui.fragment.profile

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.auth.ProfileResponse

class `ProfileView$$State` : MvpViewState<ProfileView>(), ProfileView {

    override fun showProfile(response: ProfileResponse?, authType: String?) {
        val command: ViewCommand<ProfileView> = ShowProfileCommand(response, authType)
        mViewCommands.beforeApply(command)

        // With no view attached, beforeApply has already queued the command, so returning here
        // defers it instead of dropping it.
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showProfile(response, authType)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowProfileCommand internal constructor(
        val response: ProfileResponse?,
        val authType: String?
    ) : ViewCommand<ProfileView>(
        "showProfile",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ProfileView) {
            view.showProfile(response, authType)
        }
    }

    override fun onUnauthorized() {
        val command: ViewCommand<ProfileView> = OnUnauthorizedCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.onUnauthorized()
        }
        mViewCommands.afterApply(command)
    }

    inner class OnUnauthorizedCommand internal constructor() :
        ViewCommand<ProfileView>(
            "onUnauthorized",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: ProfileView) {
            view.onUnauthorized()
        }
    }
}
