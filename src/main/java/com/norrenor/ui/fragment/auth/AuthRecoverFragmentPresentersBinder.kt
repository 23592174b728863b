/*
 * Lets the MVP library fill the fragment's presenter field. getPresenterFields returns one field,
 * whose providePresenter calls the fragment's factory and whose bind stores the instance in the
 * fragment.
 */
package com.norrenor.ui.fragment.auth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `AuthRecoverFragment$$PresentersBinder` : PresenterBinder<AuthRecoverFragment>() {

	override fun getPresenterFields(): MutableList<PresenterField<AuthRecoverFragment>> {
		val presenters = ArrayList<PresenterField<AuthRecoverFragment>>(1)
		presenters.add(presenterBinder())
		return presenters
	}

	inner class presenterBinder : PresenterField<AuthRecoverFragment>("presenter", null, AuthPresenter::class.java) {

		override fun bind(target: AuthRecoverFragment, presenter: MvpPresenter<*>?) {
			// Throws if the supplied presenter is null or not an AuthPresenter.
			target.presenter = presenter as AuthPresenter
		}

		override fun providePresenter(delegateTarget: AuthRecoverFragment) = delegateTarget.providePresenter()
	}
}
