/*
 * Tells the Moxy MVP library which MainFragment field receives the presenter and how to create it.
 */
package com.norrenor.ui.fragment.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `MainFragment$$PresentersBinder` : PresenterBinder<MainFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MainFragment>> = arrayListOf(presenterBinder())

    inner class presenterBinder : PresenterField<MainFragment>(
            "presenter",
            null,
            MainPresenter::class.java) {

        override fun bind(target: MainFragment, presenter: MvpPresenter<*>)
                { target.presenter = presenter as MainPresenter }

        // Creation goes through MainFragment's @ProvidePresenter method, so the presenter comes
        // from MainPresenter's no-argument constructor.
        override fun providePresenter(delegateTarget: MainFragment): MvpPresenter<*>
                = delegateTarget.providePresenter()

    }
}
