/*
 * Contract of callbacks a profile presenter sends its screen: show profile data, or handle being
 * unauthorized.
 */
package com.norrenor.ui.fragment.profile

import com.arellomobile.mvp.MvpView
import com.norrenor.network.request.auth.ProfileResponse

interface ProfileView : MvpView {
    fun showProfile(response: ProfileResponse?, authType: String?)

    fun onUnauthorized()

}
