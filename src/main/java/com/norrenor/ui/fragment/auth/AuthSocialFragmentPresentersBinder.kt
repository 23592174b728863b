/*
 * Links AuthSocialFragment's presenter field to the MVP library. The library asks the nested field
 * binder for a presenter, which comes from the fragment's own providePresenter, and the binder
 * then stores it in the fragment's field with a cast to AuthPresenter.
 */
package com.norrenor.ui.fragment.auth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

open class `AuthSocialFragment$$PresentersBinder` : PresenterBinder<AuthSocialFragment>() {

    /**
     * Describes the field named "presenter" with a null tag and AuthPresenter as its type.
     */
    inner class presenterBinder : PresenterField<AuthSocialFragment>("presenter", null, AuthPresenter::class.java) {
        override fun providePresenter(_target: AuthSocialFragment): MvpPresenter<*> {
            return _target.providePresenter()
        }

        override fun bind(fragment: AuthSocialFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as AuthPresenter
        }
    }

    /**
     * Builds a new single-element list on each call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<AuthSocialFragment>> {
        return mutableListOf<PresenterField<AuthSocialFragment>>(presenterBinder())
    }
}
