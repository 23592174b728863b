/*
 * Connects CommentsFragment to Moxy's presenter handling through a single PresenterField for the
 * field named "presenter". providePresenter delegates creation to the fragment's own
 * providePresenter. bind then stores the returned instance in target.presenter, casting it to
 * CommentsPresenter.
 */
package com.norrenor.ui.fragment.star.comments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `CommentsFragment$$PresentersBinder` : PresenterBinder<CommentsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<CommentsFragment>> {
        return mutableListOf(presenterBinder())
    }

    inner class presenterBinder : PresenterField<CommentsFragment>(
        "presenter", null, CommentsPresenter::class.java
    ) {
        override fun bind(target: CommentsFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as CommentsPresenter
        }
        override fun providePresenter(delegated: CommentsFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
