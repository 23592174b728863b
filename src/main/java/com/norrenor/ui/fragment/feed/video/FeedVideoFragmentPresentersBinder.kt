/*
 * Binds the presenter field of FeedVideoFragment for the MVP library. It reports one field named
 * presenter and creates a new FeedVideoPresenter when the library asks for one. bind then casts
 * the presenter the library supplies and assigns it to the fragment's lateinit property.
 */
package com.norrenor.ui.fragment.feed.video

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `FeedVideoFragment$$PresentersBinder` : PresenterBinder<FeedVideoFragment>() {
    override fun getPresenterFields(): List<PresenterField<FeedVideoFragment>> =
            arrayListOf<PresenterField<FeedVideoFragment>>(presenterBinder())

    inner class presenterBinder : PresenterField<FeedVideoFragment>("presenter",
            null, FeedVideoPresenter::class.java) {

        override fun bind(target: FeedVideoFragment, presenter: MvpPresenter<*>) {
            with (target) {
                this.presenter = presenter as FeedVideoPresenter
            }
        }

        override fun providePresenter(delegateTarget: FeedVideoFragment): MvpPresenter<*> {
            return FeedVideoPresenter()
        }
    }
}
