/*
 * Stands between the presenter and MainActivityView: each call becomes a command that is stored,
 * passed on to every attached view, and kept for views that attach later.
 */
package com.norrenor.ui.activity.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `MainActivityView$$State` : MvpViewState<MainActivityView>(), MainActivityView {

	override fun setTryAgainVisible(visible: Boolean) {
		val command = SetTryAgainVisibleCommand(visible)
		mViewCommands.beforeApply(command)

		// The command is already queued by beforeApply, so with no view attached it is still
		// replayed on attach.
		if (hasNotView()) return

		for (view in mViews) {
			view.setTryAgainVisible(visible)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * AddToEndStrategy appends every call, so an attaching view replays each toggle in order.
	 */
	inner class SetTryAgainVisibleCommand internal constructor(@JvmField val visible: Boolean) : ViewCommand<MainActivityView>("setTryAgainVisible", AddToEndStrategy::class.java) {

		override fun apply(mvpView: MainActivityView?) {
			mvpView!!.setTryAgainVisible(visible)
		}
	}
}
