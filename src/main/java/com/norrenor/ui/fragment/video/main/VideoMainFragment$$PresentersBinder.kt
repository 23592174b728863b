/*
 * Tells the MVP library how to fill the fragment's one presenter field. It lists a single field
 * descriptor, which creates the presenter through the fragment's own providePresenter method and
 * then assigns it back to the fragment.
 */
package com.norrenor.ui.fragment.video.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `VideoMainFragment$$PresentersBinder` : PresenterBinder<VideoMainFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<VideoMainFragment>> {
        val result: MutableList<PresenterField<VideoMainFragment>> = ArrayList(1)
        result.add(presenterBinder())
        return result
    }

inner class presenterBinder : PresenterField<VideoMainFragment>(
            "presenter", null, VideoMainPresenter::class.java) {

        override fun bind(target: VideoMainFragment,
                presenter: MvpPresenter<*>) {
            // The cast holds because the descriptor above declares VideoMainPresenter as the
            // field's type.
            target.presenter = presenter as VideoMainPresenter
        }

        override fun providePresenter(delegated: VideoMainFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
