/*
 * Tells Moxy how to create StarsFragment's one presenter field and assign it: the "presenter"
 * field has no tag and type StarsPresenter. Moxy gets a new instance through providePresenter and
 * hands it back via bind.
 */
package com.norrenor.ui.fragment.stars

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `StarsFragment$$PresentersBinder` : PresenterBinder<StarsFragment>() {
    inner class presenterBinder : PresenterField<StarsFragment>("presenter", null, StarsPresenter::class.java) {
        override fun bind(fragment: StarsFragment, presenter: MvpPresenter<*>?) {
            // The cast holds because Moxy passes in the instance that providePresenter returned.
            fragment.presenter = presenter as StarsPresenter
        }

        override fun providePresenter(fragment: StarsFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }

    public override fun getPresenterFields(): MutableList<PresenterField<StarsFragment>> {
        var presenters = ArrayList<PresenterField<StarsFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
}
