/*
 * Tells the MVP library how to create a KaraokeFeedPresenter for a KaraokeFeedFragment and how to
 * assign it to the fragment's presenter field. The library calls providePresenter when it needs a
 * new instance and bind to set the field. The list it returns holds this one field.
 */
package com.norrenor.ui.fragment.karaoke.feed

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `KaraokeFeedFragment$$PresentersBinder` : PresenterBinder<KaraokeFeedFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<KaraokeFeedFragment>> {
        val presenters = ArrayList<PresenterField<KaraokeFeedFragment>>(1)

        presenters.add(presenterBinder())

        return presenters
    }

    inner class presenterBinder : PresenterField<KaraokeFeedFragment>("presenter", null, KaraokeFeedPresenter::class.java) {

        override fun bind(fragment: KaraokeFeedFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as KaraokeFeedPresenter
        }

        override fun providePresenter(fragment: KaraokeFeedFragment): MvpPresenter<*> {
            return KaraokeFeedPresenter()
        }
    }
}
