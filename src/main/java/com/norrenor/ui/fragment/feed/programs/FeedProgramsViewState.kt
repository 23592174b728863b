/*
 * Records each setData call as a command and forwards it to every attached view.
 */
package com.norrenor.ui.fragment.feed.programs

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.video.folder.Folder

class `FeedProgramsView$$State` : MvpViewState<FeedProgramsView>(), FeedProgramsView {

    inner class SetDataCommand(
        val folders: List<Folder>
    ): ViewCommand<FeedProgramsView>("setData", AddToEndStrategy::class.java) {

        override fun apply(view: FeedProgramsView) {
            view.setData(folders)
        }
    }

    override fun setData(folders: List<Folder>) {
        val viewCommand = SetDataCommand(folders)
        // The command is registered before the no-view check, so it is kept even when no view is
        // attached and can be applied once one attaches.
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setData(folders)
        }

        mViewCommands.afterApply(viewCommand)
    }
}
