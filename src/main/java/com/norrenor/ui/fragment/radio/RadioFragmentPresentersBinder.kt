/*
 * Supplies Moxy with RadioFragment's single presenter field. Each getPresenterFields call builds a
 * new list holding one presenterBinder, which creates the presenter through the fragment's
 * providePresenter and then assigns it to the fragment's internal presenter field.
 */
package com.norrenor.ui.fragment.radio

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `RadioFragment$$PresentersBinder` : PresenterBinder<RadioFragment>() {

    inner class presenterBinder : PresenterField<RadioFragment>("presenter", null, RadioPresenter::class.java) {
        override fun providePresenter(delegateTarget: RadioFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }

        override fun bind(target: RadioFragment, presenter: MvpPresenter<*>) {
            // Casts to RadioPresenter, so any other presenter type passed here would throw
            // ClassCastException.
            target.presenter = presenter as RadioPresenter
        }
    }


    override fun getPresenterFields(): List<com.arellomobile.mvp.presenter.PresenterField<RadioFragment>> {
        val presenterFields = ArrayList<com.arellomobile.mvp.presenter.PresenterField<RadioFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }
}
