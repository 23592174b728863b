package com.norrenor.ui.fragment.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives the MVP library a new ProfileView state object for ProfilePresenter on each call.
 */
class `ProfilePresenter$$ViewStateProvider`: ViewStateProvider() {

	override fun getViewState(): MvpViewState<out MvpView> {
		return  com.norrenor.ui.fragment.profile.`ProfileView$$State`()
	}
}
