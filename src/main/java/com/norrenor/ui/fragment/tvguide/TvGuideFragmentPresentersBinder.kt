/*
 * Tells the MVP library that TvGuideFragment has a single presenter field. The presenter comes
 * from the fragment's own providePresenter, and bind writes the instance back into that field.
 */
package com.norrenor.ui.fragment.tvguide

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `TvGuideFragment$$PresentersBinder`:PresenterBinder<TvGuideFragment>(){
    override fun getPresenterFields(): List<PresenterField<TvGuideFragment>> {
        val list = ArrayList<PresenterField<TvGuideFragment>>(1)
        list.add(presenterBinder())
        return list
    }
    inner class presenterBinder: PresenterField<TvGuideFragment>("presenter", null, TvGuidePresenter::class.java){
        override fun bind(target: TvGuideFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared with TvGuidePresenter as its presenter
            // class.
            target.presenter = presenter as TvGuidePresenter
        }

        override fun providePresenter(target: TvGuideFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
