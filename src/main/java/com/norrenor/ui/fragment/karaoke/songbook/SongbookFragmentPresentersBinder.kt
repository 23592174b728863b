/*
 * Tells the MVP library which field of SongbookFragment holds its presenter, how to create a
 * SongbookPresenter, and how to assign it to that field.
 */
package com.norrenor.ui.fragment.karaoke.songbook

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `SongbookFragment$$PresentersBinder` : PresenterBinder<SongbookFragment>() {
    override fun getPresenterFields(): List<PresenterField<SongbookFragment>> {
        val result = ArrayList<PresenterField<SongbookFragment>>(1)
        result.add(presenterBinder())
        return result
    }

    inner class presenterBinder() :
        PresenterField<SongbookFragment>("presenter", null, SongbookPresenter::class.java) {

        override fun bind(fragment: SongbookFragment, presenter: MvpPresenter<*>)
        {
            // The cast relies on the library passing in the presenter that providePresenter
            // created.
            fragment.presenter = presenter as SongbookPresenter
        }

        override fun providePresenter(fragment: SongbookFragment): MvpPresenter<*> = SongbookPresenter()
    }
}
