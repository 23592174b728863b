/*
 * Connects ProfileEditFragment to the MVP library by reporting one presenter field, named
 * "presenter", of class ProfilePresenter. The library creates the instance through
 * providePresenter, which delegates to the fragment's providePresenter, and then hands it to bind,
 * which stores it in the fragment's field.
 */
package com.norrenor.ui.fragment.profile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

import java.util.ArrayList

class `ProfileEditFragment$$PresentersBinder`: PresenterBinder<com.norrenor.ui.fragment.profile.ProfileEditFragment>() {

	override fun getPresenterFields(): MutableList<PresenterField<com.norrenor.ui.fragment.profile.ProfileEditFragment>> {
		// The capacity is one because the fragment has a single presenter field.
		val presenters = ArrayList<PresenterField<com.norrenor.ui.fragment.profile.ProfileEditFragment>>(1)
		presenters.add(presenterBinder())
		return presenters
	}

	inner class presenterBinder : PresenterField<com.norrenor.ui.fragment.profile.ProfileEditFragment>("presenter", null,  com.norrenor.ui.fragment.profile.ProfilePresenter::class.java) {
		override fun bind(target: com.norrenor.ui.fragment.profile.ProfileEditFragment, presenter: MvpPresenter<*>) {
			// The cast throws if the library passes a presenter of another class.
			target.presenter = presenter as  com.norrenor.ui.fragment.profile.ProfilePresenter
		}

		override fun providePresenter(target: com.norrenor.ui.fragment.profile.ProfileEditFragment): MvpPresenter<*> {
			return target.providePresenter()
		}
	}
}
