/*
 * Loads the signed-in profile for the navigation screen and opens the live stream, reporting
 * results through the view state. authStorage and networkExecutor are injected in the constructor,
 * before any method uses them.
 */
package com.norrenor.ui.fragment.navigation

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.auth.ProfileRequest
import com.norrenor.network.request.auth.ProfileResponse
import com.norrenor.ui.fragment.auth.AuthStorage
import com.norrenor.ui.fragment.main.MainPresenter

import javax.inject.Inject

@InjectViewState
class NavigationPresenter(private val mainPresenter: MainPresenter) : MvpPresenter<NavigationView>() {
    @Inject lateinit var authStorage: AuthStorage
    @Inject lateinit var networkExecutor: RtNetworkExecutor
    init {
        MuzApp.component.inject(this)
    }

    /** Shows the signed-in user's avatar and name; signed out (or refused) both are empty. */
    fun onRefresh() {
        val accessToken = authStorage.accessToken
        // With no token no request is sent, and both fields are cleared at once.
        if (accessToken.isEmpty()) {
            viewState.setAvatar("")
            viewState.setName("")
            return
        }
        networkExecutor.execute(ProfileRequest(accessToken), object : AbstractRequestListener<ProfileResponse>() {
            override fun onAfterRequest(response: ProfileResponse?) {
                // A null response, a missing profile or any non-zero status all give null here;
                // for example, status 1 with a profile present still clears both fields.
                val profile = response?.profile?.takeIf { response.status == 0 }
                viewState.setAvatar(profile?.avatar ?: "")
                viewState.setName(profile?.name ?: "")
            }
        })
    }

    fun onLiveClicked() {
        // The live video comes from the MainPresenter passed in through the constructor.
        val liveStreamVideo = mainPresenter.getLiveStreamVideo()
        viewState.openLive(liveStreamVideo)
    }

}
