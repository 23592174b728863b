/*
 * Tells Moxy how to fill FeedLiveFragment's single presenter field. The presenter is obtained from
 * the fragment's own providePresenter and then stored back into its presenter property.
 */
package com.norrenor.ui.fragment.feed.live

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

import java.util.ArrayList

class `FeedLiveFragment$$PresentersBinder`: PresenterBinder<FeedLiveFragment>() {
    inner class presenterBinder :
        PresenterField<FeedLiveFragment>("presenter", null, FeedLivePresenter::class.java) {
        override fun bind(target: FeedLiveFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FeedLivePresenter
        }

        override fun providePresenter(delegated: FeedLiveFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<FeedLiveFragment>> {
        // Capacity 1 matches the one presenter field the fragment declares.
        val result = ArrayList<PresenterField<FeedLiveFragment>>(1)
        result.add(presenterBinder())
        return result
    }
}
