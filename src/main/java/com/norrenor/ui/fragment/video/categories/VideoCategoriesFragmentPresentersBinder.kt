/*
 * Moxy binder that tells the library which presenter field VideoCategoriesFragment has and how to
 * create and assign it. getPresenterFields returns a single PresenterField. Its providePresenter
 * delegates to the fragment's own factory, and its bind stores the result in the fragment's
 * presenter field.
 */
package com.norrenor.ui.fragment.video.categories

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.norrenor.ui.fragment.video.main.VideoMainPresenter

class `VideoCategoriesFragment$$PresentersBinder` : PresenterBinder<VideoCategoriesFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<VideoCategoriesFragment>> {
        val presenters = ArrayList<PresenterField<VideoCategoriesFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<VideoCategoriesFragment>("presenter", null, VideoMainPresenter::class.java) {
        override fun bind(target: VideoCategoriesFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as VideoMainPresenter
        }

        override fun providePresenter(target: VideoCategoriesFragment): MvpPresenter<*> {
            // Delegating here means the presenter is built with the MainFragment lookup and the
            // fragment's params.
            return target.providePresenter()
        }
    }
}
