/*
 * Connects ChartFragment to the Moxy presenter machinery. The one field descriptor returned by
 * getPresenterFields creates the presenter through the fragment's providePresenter and later
 * assigns it to the fragment's presenter property.
 */
package com.norrenor.ui.fragment.chart

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `ChartFragment$$PresentersBinder`: PresenterBinder<ChartFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ChartFragment>> {
        val presenterFields = ArrayList<PresenterField<ChartFragment>>(1)

        val presenterBinder = presenterBinder() as PresenterField<ChartFragment>
        presenterFields.add(presenterBinder)

        return presenterFields
    }

    inner class presenterBinder : PresenterField<ChartFragment>("presenter", null, ChartPresenter::class.java) {

        override fun bind(target: ChartFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this descriptor declares ChartPresenter as its presenter
            // class.
            target.presenter = presenter as ChartPresenter
        }

        override fun providePresenter(delegated: ChartFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

}
