/*
 * Screen commands for auth: success, error with an optional message, or a request for mail input.
 */
package com.norrenor.ui.fragment.auth

import com.arellomobile.mvp.MvpView

interface AuthView : MvpView {
    fun showOk()
    fun showError(text: String? = null)
    fun showMailInput(socialType: String, registerToken: String, name: String, avatar: String)
}
