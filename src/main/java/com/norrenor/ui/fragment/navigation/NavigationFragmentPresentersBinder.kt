/*
 * Tells the MVP library which field of NavigationFragment holds a presenter and how to create and
 * assign it. The list has one entry: its providePresenter defers to the fragment's own factory
 * method, and its bind casts the result back into the presenter field.
 */
package com.norrenor.ui.fragment.navigation

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `NavigationFragment$$PresentersBinder` : PresenterBinder<NavigationFragment>() {
    override fun getPresenterFields(): List<PresenterField<NavigationFragment>> {
        val presenters = ArrayList<PresenterField<NavigationFragment>>(1)

        run {
            presenters.add(presenterBinder())
        }

        return presenters
    }
    inner class presenterBinder : PresenterField<NavigationFragment>("presenter", null, NavigationPresenter::class.java) {
        override fun bind(target: NavigationFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as NavigationPresenter
        }

        override fun providePresenter(delegated: NavigationFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
