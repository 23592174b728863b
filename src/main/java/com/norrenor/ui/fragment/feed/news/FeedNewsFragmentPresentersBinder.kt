/*
 * Supplies the fragment's single presenter field. getPresenterFields returns one entry for the
 * field named "presenter"; its providePresenter creates a new FeedNewsPresenter, and its bind
 * stores that presenter into the fragment's lateinit property.
 */
package com.norrenor.ui.fragment.feed.news

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `FeedNewsFragment$$PresentersBinder` : PresenterBinder<FeedNewsFragment>() {

    inner class presenterBinder :
        PresenterField<FeedNewsFragment>("presenter", null, FeedNewsPresenter::class.java) {
        override fun bind(target: FeedNewsFragment, presenter: MvpPresenter<*>) {
            // The cast throws if a presenter of any other type is passed.
            target.presenter = presenter as FeedNewsPresenter
        }

        override fun providePresenter(delegated: FeedNewsFragment): MvpPresenter<*> {
            return FeedNewsPresenter()
        }

    }

    override fun getPresenterFields(): MutableList<PresenterField<FeedNewsFragment>> {
        val list: MutableList<PresenterField<FeedNewsFragment>> = ArrayList(1)
        list.add(presenterBinder())
        return list
    }

}
