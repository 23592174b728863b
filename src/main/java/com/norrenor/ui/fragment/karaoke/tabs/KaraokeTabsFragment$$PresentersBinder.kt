/*
 * Lists the fragment's single presenter field and tells the MVP library how to create a
 * KaraokeTabsPresenter and store it in the fragment's presenter property.
 */
package com.norrenor.ui.fragment.karaoke.tabs

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `KaraokeTabsFragment$$PresentersBinder` : PresenterBinder<KaraokeTabsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<KaraokeTabsFragment>> {
        // A capacity of 1 matches the one presenter field added below.
        val res = ArrayList<PresenterField<KaraokeTabsFragment>>(1)
        res.add(presenterBinder())
        return res
    }

    inner class presenterBinder :
        PresenterField<KaraokeTabsFragment>("presenter", null, KaraokeTabsPresenter::class.java) {

        override fun bind(target: KaraokeTabsFragment, presenter: MvpPresenter<*>) {
            // The field is declared with KaraokeTabsPresenter as its class, so the cast holds for
            // presenters made by providePresenter.
            target.presenter = presenter as KaraokeTabsPresenter
        }

        override fun providePresenter(target: KaraokeTabsFragment): MvpPresenter<*> {
            return KaraokeTabsPresenter()
        }
    }
}
