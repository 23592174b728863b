/*
 * Lets the MVP library find and fill VoteFragment's presenter. It reports one field named
 * "presenter" of type VotePresenter. It gets the instance from the fragment's providePresenter, so
 * the chart params reach the presenter, and bind stores that instance into the fragment.
 */
package com.norrenor.ui.fragment.vote

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `VoteFragment$$PresentersBinder` : PresenterBinder<VoteFragment>() {

    override fun getPresenterFields(): List<PresenterField<VoteFragment>> {
        val list = ArrayList<PresenterField<VoteFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder() : PresenterField<VoteFragment>("presenter", null, VotePresenter::class.java) {

        override fun bind(target: VoteFragment, presenter: MvpPresenter<*>) {

            // The cast holds because this field is declared with VotePresenter::class.java.
            target.presenter = presenter as VotePresenter
        }

        override fun providePresenter(target: VoteFragment): MvpPresenter<*> {

            return target.providePresenter()
        }
    }

}
