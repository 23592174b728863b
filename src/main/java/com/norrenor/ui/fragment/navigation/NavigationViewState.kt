/*
 * Relays each NavigationView call to every attached view and also records it in the command queue,
 * so views that attach later are replayed whatever the queue keeps. Each method builds its command
 * and lets the queue apply the strategy first. It then returns early if no view is attached, or
 * delivers the call and lets the queue finish the strategy.
 */
package com.norrenor.ui.fragment.navigation

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.norrenor.network.request.video.list.Video

class `NavigationView$$State` : MvpViewState<NavigationView>(), NavigationView {

    override fun setAvatar(url: String) {
        val command = SetAvatarCommand(url)
        mViewCommands.beforeApply(command)

        // With no view attached, afterApply is skipped and the command stays queued until a view
        // attaches and it is applied then.
        if (hasNotView()) return

        mViews.forEach { it.setAvatar(url) }

        mViewCommands.afterApply(command)
    }

    /**
     * The add-to-end-single strategy drops any earlier setAvatar command, so a new view sees only
     * the latest URL.
     */
    inner class SetAvatarCommand(val url: String) :
        ViewCommand<NavigationView>("setAvatar", AddToEndSingleStrategy::class.java) {

        override fun apply(view: NavigationView) {
            view.setAvatar(url)
        }
    }

    override fun setName(name: String) {
        val command = SetNameCommand(name)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setName(name) }

        mViewCommands.afterApply(command)
    }

    inner class SetNameCommand(val name: String) :
        ViewCommand<NavigationView>("setName", AddToEndSingleStrategy::class.java) {

        override fun apply(view: NavigationView) {
            view.setName(name)
        }
    }

    override fun openLive(video: Video) {
        val command = OpenLiveCommand(video)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.openLive(video) }

        mViewCommands.afterApply(command)
    }

    /**
     * The one-execution strategy means the live screen opens once and is not reopened when a view
     * reattaches.
     */
    inner class OpenLiveCommand(val video: Video) :
        ViewCommand<NavigationView>("openLive", OneExecutionStateStrategy::class.java) {

        override fun apply(view: NavigationView) {
            view.openLive(video)
        }
    }


}
