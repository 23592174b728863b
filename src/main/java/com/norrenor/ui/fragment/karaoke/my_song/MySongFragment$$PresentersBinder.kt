/*
 * Tells Moxy that MySongFragment has one presenter field. providePresenter builds a new
 * MySongPresenter, and bind casts the presenter Moxy supplies and stores it in fragment.presenter.
 */
package com.norrenor.ui.fragment.karaoke.my_song

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `MySongFragment$$PresentersBinder` : PresenterBinder<MySongFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MySongFragment>> {
        return mutableListOf(presenterBinder())
    }


    inner class presenterBinder : PresenterField<MySongFragment>(
        "presenter",
        null,
        MySongPresenter::class.java
    ) {

        override fun bind(fragment: MySongFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field is declared with MySongPresenter's class.
            fragment.presenter = presenter as MySongPresenter
        }


        override fun providePresenter(fragment: MySongFragment): MvpPresenter<*> {
            return MySongPresenter()
        }
    }
}
