/*
 * Tells Moxy how to fill the fragment's single presenter field. The bound instance is cast into
 * the field named presenter, and new instances come from the fragment's providePresenter.
 */
package com.norrenor.ui.fragment.news

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `NewsItemFragment$$PresentersBinder` : PresenterBinder<NewsItemFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<NewsItemFragment>> =
        mutableListOf(presenterBinder())

    inner class presenterBinder :
        PresenterField<NewsItemFragment>("presenter", null, NewsItemPresenter::class.java) {

        override fun bind(target: NewsItemFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as NewsItemPresenter
        }

        override fun providePresenter(target: NewsItemFragment): MvpPresenter<*> =
            target.providePresenter()
    }
}
