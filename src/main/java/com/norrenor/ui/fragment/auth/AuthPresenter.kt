/*
 * Drives the sign-in screen: each public method sends one auth request through the injected
 * network executor, and its listener maps the response status to a view command. On status 0 the
 * access token and an auth-type tag are written to AuthStorage before showOk is called, so storage
 * is already updated when the view reacts. A null response leaves the status null, which always
 * lands in the else branch. Facebook sign-in chains two requests, and the second starts only after
 * the first returns a code.
 */
package com.norrenor.ui.fragment.auth

import android.content.Context
import android.util.Log
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.facebook.login.LoginResult
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.auth.AuthFbRequest
import com.norrenor.network.request.auth.AuthLoginRequest
import com.norrenor.network.request.auth.AuthRecoverRequest
import com.norrenor.network.request.auth.AuthRegisterSocialRequest
import com.norrenor.network.request.auth.AuthSignUpRequest
import com.norrenor.network.request.auth.AuthVkRequest
import com.norrenor.network.request.auth.FacebookCodeRequest
import com.norrenor.network.request.auth.FacebookCodeResponse
import com.norrenor.network.request.auth.ProfileResponse
import com.norrenor.network.request.base.BaseResponse
import javax.inject.Inject

/**
 * Moxy routes viewState calls through a view state that keeps commands and replays them to views
 * that attach later.
 */
@InjectViewState
class AuthPresenter : MvpPresenter<AuthView>() {

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    @Inject
    lateinit var authStorage: AuthStorage

    /**
     * Injection runs in init, so both lateinit fields are set before any method can use them;
     * reading them earlier would throw UninitializedPropertyAccessException.
     */
    init {
        MuzApp.component.inject(this)
    }

    /**
     * Email and password sign-in: status 0 stores the token with an empty auth type, while -4 and
     * -5 call showError without text. Every other status, including a null response, shows the
     * generic message.
     */
    fun login(email: String, password: String) {
        networkExecutor.execute(AuthLoginRequest(email, password), object : AbstractRequestListener<ProfileResponse>() {
            override fun onAfterRequest(response: ProfileResponse?) {
                Log.e("auth", "after-request-profile(${response?.status})")
                when (response?.status) {
                    0 -> {
                        // Success is still reported when mobileApiUser or its token is missing,
                        // and the fallback string is saved in that case.
                        authStorage.saveAccessToken(response?.mobileApiUser?.accessToken ?: "")
                        // The empty type marks password sign-in, unlike the SOCIAL_ tags that the
                        // VK and Facebook flows store.
                        authStorage.saveAuthType("")
                        viewState.showOk()
                    }
                    -4,
                    -5 -> viewState.showError()
                    else -> viewState.showError("Ошибка")
                }
            }
        })
    }

    /**
     * Only the email and token are sent; socialType never leaves the app and is stored as the auth
     * type on success.
     */
    fun registerSocial(email: String, token: String, socialType: String) {
        networkExecutor.execute(AuthRegisterSocialRequest(email, token), object : AbstractRequestListener<ProfileResponse>() {
            override fun onAfterRequest(response: ProfileResponse?) {
                Log.e("auth", "after-request-profile(${response?.status})")
                // Status -5 gets its own message, while -6 and unknown statuses both fall back to
                // showError without text.
                when (response?.status) {
                    0 -> {
                        authStorage.saveAccessToken(response?.mobileApiUser?.accessToken ?: "")
                        authStorage.saveAuthType(socialType)
                        viewState.showOk()
                    }
                    -4 -> viewState.showError("Ошибка")
                    -5 -> viewState.showError("Почтовый адрес уже используется")
                    -6 -> viewState.showError()
                    else -> viewState.showError()
                }
            }
        })
    }

    /**
     * Registration: -6, -7 and -8 each map to a field-specific message, and -1 and any other
     * status show the generic one.
     */
    fun register(email: String, password: String, name: String) {
        networkExecutor.execute(AuthSignUpRequest(email, password, name), object : AbstractRequestListener<ProfileResponse>() {
            override fun onAfterRequest(response: ProfileResponse?) {
                Log.e("auth", "after-register-profile(${response?.status})")
                when (response?.status) {
                    0 -> {
                        authStorage.saveAccessToken(response?.mobileApiUser?.accessToken ?: "")
                        authStorage.saveAuthType("")
                        viewState.showOk()
                    }
                    -1 -> viewState.showError("Ошибка")
                    -6 -> viewState.showError("Некорректный никнейм")
                    -7 -> viewState.showError("Некорректный email")
                    -8 -> viewState.showError("Некорректный пароль")
                    else -> viewState.showError("Ошибка")
                }
            }
        })
    }

    /**
     * Recovery stores nothing and only reports success or failure.
     */
    fun recoverUser(email: String) {
        networkExecutor.execute(AuthRecoverRequest(email), object : AbstractRequestListener<BaseResponse>() {
            override fun onAfterRequest(response: BaseResponse?) {
                Log.e("auth", "after-register-profile(${response?.status}): $response")
                when (response?.status) {
                    0 -> viewState.showOk()
                    -4 -> viewState.showError()
                    else -> viewState.showError("Ошибка")
                }
            }
        })
    }

    /**
     * VK sign-in by code follows the same success path as login, but stores SOCIAL_VK as the auth
     * type.
     */
    fun loginVk(code: String) {
        networkExecutor.execute(AuthVkRequest(code), object : AbstractRequestListener<ProfileResponse>() {
            override fun onAfterRequest(response: ProfileResponse?) {
                Log.e("auth-vk", "after-auth-profile(${response?.status})")
                when (response?.status) {
                    0 -> {
                        authStorage.saveAccessToken(response?.mobileApiUser?.accessToken ?: "")
                        authStorage.saveAuthType("SOCIAL_VK")
                        viewState.showOk()
                    }
                    -4 -> response?.temporarySocialUser?.let {
                        viewState.showMailInput("SOCIAL_VK", it.registerToken ?: "", it.name ?: "", it.avatar ?: "")
                    } ?: viewState.showError()
                    -5 -> viewState.showError()
                    else -> viewState.showError("Ошибка")
                }
            }
        })
    }

    /**
     * The Facebook SDK token, together with the app id, secret and redirect URI read from
     * resources, is exchanged for a code. That code is then sent in AuthFbRequest, and context is
     * used only to read those resources.
     */
    fun onFacebookLogin(result: LoginResult, context: Context) {
        Log.e("auth", "rgp=${result.recentlyGrantedPermissions}, rdp=${result.recentlyDeniedPermissions}")
        networkExecutor.execute(
                FacebookCodeRequest(
                        context.getString(R.string.facebook_app_id),
                        context.getString(R.string.facebook_secret),
                        context.getString(R.string.facebook_redirect_uri),
                        result.accessToken.token),
                object : AbstractRequestListener<FacebookCodeResponse>() {
                    override fun onAfterRequest(response: FacebookCodeResponse?) {
                        Log.e("auth-facebook", "code received: ${!response?.authCode.isNullOrEmpty()}")

                        // A null response and an empty code both end here with an error, so no
                        // second request is made.
                        if (response?.authCode.isNullOrEmpty()) {
                            viewState.showError("Не удалось войти через Facebook")
                            return
                        }

                        // The inner listener handles statuses the same way as loginVk, but tags
                        // the sign-in as SOCIAL_FB.
                        networkExecutor.execute(AuthFbRequest(response?.authCode ?: return), object : AbstractRequestListener<ProfileResponse>() {
                            override fun onAfterRequest(response: ProfileResponse?) {
                                Log.e("auth-fb", "after-auth-profile(${response?.status})")
                                when (response?.status) {
                                    0 -> {
                                        authStorage.saveAccessToken(response?.mobileApiUser?.accessToken ?: "")
                                        authStorage.saveAuthType("SOCIAL_FB")
                                        viewState.showOk()
                                    }
                                    -4 -> response?.temporarySocialUser?.let {
                                        viewState.showMailInput("SOCIAL_FB", it.registerToken ?: "", it.name ?: "", it.avatar ?: "")
                                    } ?: viewState.showError()
                                    -5 -> viewState.showError()
                                    else -> viewState.showError("Ошибка")
                                }
                            }
                        })
                    }
                })
    }
}
