/*
 * Queues each StarDetailsView call as a Moxy command and forwards it to every attached view, so a
 * view that attaches later gets the details replayed. All four methods use AddToEndStrategy, which
 * keeps every call in order, so each repeated load appends another full set of commands instead of
 * replacing the earlier ones.
 */
package com.norrenor.ui.fragment.star.details

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `StarDetailsView$$State` : MvpViewState<StarDetailsView>(), StarDetailsView {
    override fun setName(name: String) {
        val command = SetNameCommand(name)
        // Registering before the no-view check keeps the command queued when nothing is attached,
        // for example while the fragment's view is destroyed, so it is applied on the next attach.
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setName(name)
        }
        // afterApply gives the strategy its post-apply step once every attached view has received
        // the call.
        mViewCommands.afterApply(command)
    }

    inner class SetNameCommand(val name: String) :
        ViewCommand<StarDetailsView>("setName", AddToEndStrategy::class.java) {
        override fun apply(view: StarDetailsView) {
            view.setName(name)
        }
    }

    override fun setDescription(description: String) {
        val command = SetDescriptionCommand(description)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setDescription(description)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetDescriptionCommand(val description: String) :
        ViewCommand<StarDetailsView>("setDescription", AddToEndStrategy::class.java) {
        override fun apply(view: StarDetailsView) {
            view.setDescription(description)
        }
    }

    override fun setProfession(profession: String) {
        val command = SetProfessionCommand(profession)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setProfession(profession)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetProfessionCommand(val profession: String) :
        ViewCommand<StarDetailsView>("setProfession", AddToEndStrategy::class.java) {
        override fun apply(view: StarDetailsView) {
            view.setProfession(profession)
        }
    }

    override fun setMetadata(position: Int, name: String, description: String) {
        val command = SetMetadataCommand(position, name, description)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setMetadata(position, name, description)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Carries all three arguments so that a replay restores the same slot, value and label.
     */
    inner class SetMetadataCommand(val position: Int, val name: String, val description: String) :
        ViewCommand<StarDetailsView>("setMetadata", AddToEndStrategy::class.java) {
        override fun apply(view: StarDetailsView) {
            view.setMetadata(position, name, description)
        }
    }
}
