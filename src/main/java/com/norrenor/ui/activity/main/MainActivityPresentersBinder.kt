/*
 * Lets the MVP library create MainActivity's single presenter. The field descriptor names the
 * property "presenter" and gets the instance from the activity's providePresenter. bind writes
 * that instance back into the activity.
 */
package com.norrenor.ui.activity.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

import java.util.ArrayList

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {

	inner class presenterBinder : PresenterField<MainActivity>("presenter", null, MainActivityPresenter::class.java) {

		override fun bind(target: MainActivity?, presenter: MvpPresenter<*>?) {
			// A null target throws here, and the cast expects a MainActivityPresenter.
			target!!.presenter = presenter as MainActivityPresenter
		}

		override fun providePresenter(delegated: MainActivity?): MvpPresenter<*> {
			return delegated!!.providePresenter()
		}
	}

	override fun getPresenterFields(): List<PresenterField<MainActivity>> {
		// Capacity 1 matches the one presenter field.
		val presenterFields = ArrayList<PresenterField<MainActivity>>(1)
		presenterFields.add(presenterBinder())
		return presenterFields
	}

}
