/*
 * Connects AuthSignUpFragment's presenter field to the MVP library. getPresenterFields gives one
 * field descriptor; through it, the library gets an AuthPresenter from the fragment's
 * providePresenter and then assigns it with bind.
 */
package com.norrenor.ui.fragment.auth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `AuthSignUpFragment$$PresentersBinder` : PresenterBinder<AuthSignUpFragment>() {

    inner class presenterBinder : PresenterField<AuthSignUpFragment>(
            "presenter" ,
            null ,
            AuthPresenter :: class.java
    ) {
        override fun bind( target : AuthSignUpFragment , presenter : MvpPresenter<*> ) {
            // The cast throws if the library hands over a presenter of any other type.
            target.presenter = presenter as AuthPresenter
        }

        override fun providePresenter( delegateTarget : AuthSignUpFragment ) : MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }

    override fun getPresenterFields() = ArrayList< PresenterField< AuthSignUpFragment > >( 1 ).apply {
        this.add( presenterBinder() )
    }
}
