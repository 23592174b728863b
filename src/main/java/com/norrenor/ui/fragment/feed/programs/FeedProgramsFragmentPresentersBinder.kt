/*
 * Connects FeedProgramsFragment's presenter field to the MVP library. getPresenterFields reports a
 * single field. Its providePresenter creates a new FeedProgramsPresenter, and bind stores it in
 * the fragment's lateinit field.
 */
package com.norrenor.ui.fragment.feed.programs

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `FeedProgramsFragment$$PresentersBinder` : PresenterBinder<FeedProgramsFragment>() {

    inner class presenterBinder : PresenterField<FeedProgramsFragment>("presenter", null, FeedProgramsPresenter::class.java) {

        override fun bind(target: FeedProgramsFragment?, presenter: MvpPresenter<*>?) {
            // The cast and the !! throw if the target is null or the presenter has another type.
            target!!.presenter = presenter as FeedProgramsPresenter
        }

        override fun providePresenter(target: FeedProgramsFragment?): MvpPresenter<*> {
            return FeedProgramsPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<FeedProgramsFragment>> {
        val presenterFields = ArrayList<PresenterField<FeedProgramsFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }
}
