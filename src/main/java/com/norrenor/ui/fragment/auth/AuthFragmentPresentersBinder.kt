/*
 * Connects AuthFragment to the MVP library's presenter binding. It reports a single field named
 * presenter, creates that presenter through AuthFragment.providePresenter, and stores the bound
 * instance back into the fragment.
 */
package com.norrenor.ui.fragment.auth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `AuthFragment$$PresentersBinder` : PresenterBinder<AuthFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<AuthFragment>> {
        val fields = ArrayList<PresenterField<AuthFragment>>(1)
        fields.add(presenterBinder())
        return fields
    }

    inner class presenterBinder : PresenterField<AuthFragment>("presenter", null, AuthPresenter::class.java) {
        override fun bind(receiver: AuthFragment?, presenter: MvpPresenter<*>?) {
            // The cast requires the bound presenter to be an AuthPresenter.
            receiver!!.presenter = presenter as AuthPresenter

        }

        override fun providePresenter(delegated: AuthFragment?): MvpPresenter<*> {
            return delegated?.providePresenter()!!
        }

    }
}
