/*
 * Links FeedFragment to its presenter for the MVP library. It reports one presenter field, creates
 * a new FeedPresenter when the library asks for one, and writes the instance it gets back into the
 * fragment's presenter property.
 */
package com.norrenor.ui.fragment.feed

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `FeedFragment$$PresentersBinder` : PresenterBinder<FeedFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<FeedFragment>> {
        val binders = ArrayList<PresenterField<FeedFragment>>(1)
        binders.add(presenterBinder())
        return binders
    }

    inner class presenterBinder :
        PresenterField<FeedFragment>("presenter", null, FeedPresenter::class.java) {
        override fun bind(delegated: FeedFragment, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as FeedPresenter
        }

        override fun providePresenter(delegated: FeedFragment): MvpPresenter<*> {
            return FeedPresenter()
        }
    }
}
