/*
 * Tells the MVP library how to fill FeedRadioFragment's presenter field. It lists one field, named
 * "presenter", whose providePresenter creates a new FeedRadioPresenter and whose bind casts the
 * presenter back and assigns it to the fragment.
 */
package com.norrenor.ui.fragment.feed.radio

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `FeedRadioFragment$$PresentersBinder` : PresenterBinder<FeedRadioFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<FeedRadioFragment>> {
        val list = ArrayList<PresenterField<FeedRadioFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder : PresenterField<FeedRadioFragment>("presenter", null,
        FeedRadioPresenter::class.java) {

        override fun bind(target: FeedRadioFragment, presenter: MvpPresenter<*>){
            target.presenter = presenter as FeedRadioPresenter
        }

        override fun providePresenter(delegateTag: FeedRadioFragment): MvpPresenter<*> {
            return FeedRadioPresenter()
        }
    }
}
