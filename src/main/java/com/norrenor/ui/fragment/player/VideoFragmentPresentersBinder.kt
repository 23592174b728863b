/*
 * Moxy presenter binder for VideoFragment: it reports one presenter field, creates the presenter
 * through the fragment's providePresenter and stores the result in the fragment's presenter field.
 */
package com.norrenor.ui.fragment.player

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `VideoFragment$$PresentersBinder` : PresenterBinder<VideoFragment>() {
    override fun getPresenterFields(): List<PresenterField<VideoFragment>> {
        val bindings = ArrayList<PresenterField<VideoFragment>>(1)
        bindings.add(presenterBinder())
        return bindings
    }

    /**
     * Declares the field named "presenter" with a null tag and VideoFragmentPresenter as its type.
     */
    inner class presenterBinder : PresenterField<VideoFragment>("presenter", null, VideoFragmentPresenter::class.java) {
        override fun bind(target: VideoFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as VideoFragmentPresenter
        }

        override fun providePresenter(delegated: VideoFragment): MvpPresenter<*> =
            delegated.providePresenter()
    }
}
