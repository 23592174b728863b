/*
 * Connects the fragment's presenter field to the Moxy library. It returns one PresenterField named
 * "presenter", creates the presenter through the fragment's providePresenter, and assigns the
 * result back to the fragment.
 */
package com.norrenor.ui.fragment.video.items

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

import java.util.ArrayList

class `VideoItemsFragment$$PresentersBinder` : PresenterBinder<VideoItemsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<VideoItemsFragment>> {
        // Capacity 1 matches the single injected presenter.
        val presenterFields = ArrayList<PresenterField<VideoItemsFragment>>(1)
        run {
            val presenterField = presenterBinder()
            presenterFields.add(presenterField)
        }
        return presenterFields
    }

    inner class presenterBinder : PresenterField<VideoItemsFragment>(
        "presenter",
        null,
        VideoItemsPresenter::class.java
    ) {

        override fun bind(target: VideoItemsFragment, presenter: MvpPresenter<*>) {
            // The cast assumes Moxy passes the presenter created for this field.
            target.presenter = presenter as VideoItemsPresenter
        }

        override fun providePresenter(target: VideoItemsFragment): MvpPresenter<*> {
            // Delegates creation so the presenter receives the fragment's params.
            return target.providePresenter()
        }
    }
}
