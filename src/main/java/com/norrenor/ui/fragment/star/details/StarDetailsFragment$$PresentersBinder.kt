/*
 * Connects StarDetailsFragment's presenter property to the Moxy delegate: when the delegate needs
 * an instance it asks providePresenter for one, then bind stores it in the fragment's presenter
 * field.
 */
package com.norrenor.ui.fragment.star.details

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

// The binder for presenter StarDetailsPresenter
class `StarDetailsFragment$$PresentersBinder` : PresenterBinder<StarDetailsFragment>() {
    inner class presenterBinder : PresenterField<StarDetailsFragment>(
            "presenter",
            null,
            StarDetailsPresenter::class.java
    ) {
        override fun bind(target: StarDetailsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as StarDetailsPresenter
        }

        /**
         * Delegates to the fragment, so the presenter is built with the Params read from the
         * fragment's arguments.
         */
        override fun providePresenter(delegated: StarDetailsFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }

    }


    /**
     * The fragment has a single presenter field, so the list holds one binder entry.
     */
    override fun getPresenterFields(): List<PresenterField<StarDetailsFragment>> {
        val presenters = java.util.ArrayList<PresenterField<StarDetailsFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
}
