/*
 * Loads the profile and logs out using the access token from AuthStorage, and reports results to
 * ProfileView through viewState. With an empty token, requestProfile reports unauthorized without
 * sending a request. Otherwise, status 0 shows the profile with the stored auth type, and every
 * other status or a null response reports unauthorized. logout sends its request without a
 * listener and clears the stored credentials.
 */
package com.norrenor.ui.fragment.profile

import android.util.Log

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.auth.AuthLogoutRequest
import com.norrenor.network.request.auth.ProfileRequest
import com.norrenor.network.request.auth.ProfileResponse
import com.norrenor.ui.fragment.auth.AuthStorage

import javax.inject.Inject

@InjectViewState
class ProfilePresenter: MvpPresenter<ProfileView>() {

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    @Inject
    lateinit var authStorage: AuthStorage

    init {
        // The injected fields are filled here, before any request method can run.
        MuzApp.component.inject(this)
    }

    fun requestProfile() {
        val accessToken = authStorage.accessToken

        if (accessToken.isNotEmpty()) {
            networkExecutor.execute(
                ProfileRequest(accessToken),
                object : AbstractRequestListener<ProfileResponse>() {

                    override fun onAfterRequest(response: ProfileResponse?) {

                        // Every response is logged at error level together with its status.
                        Log.e("profile", "request-profile(${response?.status}): $response")

                        // A null response gives a null status and falls into the else branch.
                        when (response?.status) {
                            0 -> {
                                // Status 0 can only come from a non-null response, so the !! holds
                                // here.
                                viewState?.showProfile(response!!, authStorage.authType)
                            }
                            -4 -> {
                                viewState?.onUnauthorized()
                            }
                            else -> {
                                viewState?.onUnauthorized()
                            }
                        }
                    }
                }
            )
        } else {
            viewState?.onUnauthorized()
        }
    }

    fun logout() {
        val accessToken = authStorage.accessToken
        // The null listener means the result is ignored. The token and auth type are cleared right
        // after handing off the request.
        networkExecutor.execute(AuthLogoutRequest(accessToken), null)
        authStorage.saveAccessToken("")
        authStorage.saveAuthType("")
    }
}
