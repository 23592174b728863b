/*
 * Tells Moxy that VoteResultsFragment has one presenter field, named "presenter" and with a null
 * tag. It creates the presenter through the fragment's providePresenter and assigns it to the
 * field.
 */
package com.norrenor.ui.fragment.vote.result

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `VoteResultsFragment$$PresentersBinder` : PresenterBinder<VoteResultsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<VoteResultsFragment>> {
        val list = ArrayList<PresenterField<VoteResultsFragment>>(1)
        list.add(presenterBinder())
        return list
    }
    inner  class presenterBinder : PresenterField<VoteResultsFragment>("presenter", null,
        VoteResultsPresenter::class.java){
        override fun bind(fragment: VoteResultsFragment, presenter: MvpPresenter<*>?) {
            // The cast throws if Moxy supplies a presenter of another type.
            fragment.presenter = presenter as VoteResultsPresenter
        }
        override fun providePresenter(fragment: VoteResultsFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
