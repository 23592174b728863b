/*
 * Connects StarFragment's presenter property to the Moxy MVP library. The inner field descriptor
 * creates the presenter by calling the fragment's providePresenter, and once Moxy has the instance
 * it writes that instance back into the fragment's presenter property.
 */
package com.norrenor.ui.fragment.star

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `StarFragment$$PresentersBinder` : PresenterBinder<StarFragment>() {

    inner class presenterBinder : PresenterField<StarFragment>(
        "presenter",
        null,
        StarPresenter::class.java
    ) {

        override fun bind(target: StarFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field was declared with StarPresenter as its presenter
            // class.
            target.presenter = presenter as StarPresenter
        }

        override fun providePresenter(delegateTarget: StarFragment) =
            delegateTarget.providePresenter()
    }

    override fun getPresenterFields(): List<PresenterField<StarFragment>> = ArrayList<PresenterField<StarFragment>>(1).apply {
        add(presenterBinder())
    }
}
