/*
 * Tells the MVP library which fragment field holds the presenter, how to create that presenter and
 * how to assign it back.
 */
package com.norrenor.ui.fragment.search

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `SearchFragment$$PresentersBinder` : PresenterBinder<SearchFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<SearchFragment>> {
        val presenters = ArrayList<PresenterField<SearchFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
    /**
     * The field name is "presenter" and the tag is null; each providePresenter call returns a new
     * SearchPresenter, and bind writes it into the fragment's internal field.
     */
    inner class presenterBinder : PresenterField<SearchFragment>("presenter", null, SearchPresenter::class.java) {
        override fun bind(target: SearchFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SearchPresenter
        }

        public override fun providePresenter(delegateTarget: SearchFragment): MvpPresenter<*> {
            return SearchPresenter()
        }
    }

}
