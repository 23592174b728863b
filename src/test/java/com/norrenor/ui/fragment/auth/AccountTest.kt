/*
 * Drives sign-up, sign-in, VK and Facebook logins and logout from the More tab. @Before points the
 * Graph URL property at the api object, starts the app and opens tab 4; @After clears the property
 * again. The helpers look up views inside top, the fragment currently on top, and tap idles after
 * each click so transactions run before the next check. VK's and Facebook's own screens are
 * skipped: their results are injected into the web view client or the SDK callback. The tests then
 * check the profile shown and the requests recorded in api.received.
 */
package com.norrenor.ui.fragment.auth

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginResult
import com.norrenor.R
import com.norrenor.StandInTest
import com.norrenor.network.request.auth.FacebookCodeRequest
import com.norrenor.ui.fragment.auth.vk.VkAuthActivity
import com.norrenor.ui.fragment.profile.ProfileEditFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Accounts through More → account, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : StandInTest() {
    /**
     * top!! throws if no fragment is on top, so callers wait for the expected screen first.
     */
    private fun v(id: Int): View = top!!.requireView().findViewById(id)
    private fun text(id: Int) = (v(id) as TextView).text.toString()
    private fun type(id: Int, s: String) = (v(id) as EditText).setText(s)
    private fun tap(id: Int) = v(id).performClick().also { idle() }
    /**
     * reified keeps T at runtime, so top is T checks the real fragment type.
     */
    private inline fun <reified T> await() = waitUntil { top is T }

    @Before
    fun openMore() {
        // Set before startMain, so the Facebook code request built later uses the api's URL
        // instead of the real Graph host.
        System.setProperty(FacebookCodeRequest.GRAPH_URL_PROPERTY, api.url)
        startMain()
        tab(4)
    }

    @After
    fun clearGraph() {
        System.clearProperty(FacebookCodeRequest.GRAPH_URL_PROPERTY)
    }

    /** Signed out, the account button ends on the sign-in screen. */
    private fun openSignIn() {
        main.requireView().findViewById<View>(R.id.btnAccount).performClick()
        await<AuthFragment>()
    }

    private fun profileShows(name: String, social: String?) {
        await<ProfileEditFragment>()
        waitUntil { text(R.id.profileName) == name }
        // takeIf gives null when the social container is hidden, so a null expectation asserts the
        // container is hidden, whatever its text.
        assertEquals(social, text(R.id.textYourSocial).takeIf { v(R.id.containerYourSocial).isVisible })
    }

    /** Logout closes the profile and tells the server; the account button then asks to sign in again. */
    private fun logout() {
        val before = api.received.size
        tap(R.id.logoutBtn)
        // drop(before) ignores earlier requests; with 10 already received, only the 11th onward
        // can satisfy the wait. top == null shows that the profile has closed.
        waitUntil { top == null && api.received.drop(before).any { it.path == "mobile/user/logout/" } }
        openSignIn()
    }

    private fun vk(code: String) {
        tap(R.id.btnVk)
        // Takes the intent the fragment started, and the VK activity is then built from that same
        // intent.
        val started = shadowOf(activity).nextStartedActivityForResult
        val vk = Robolectric.buildActivity(VkAuthActivity::class.java, started.intent).setup().get()
        val web = vk.findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("https://oauth.vk.com/authorize?"))
        // VK's page is not rebuilt: its redirect is handed to the web view's client as a browser would.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://oauth.vk.com/blank.html#code=$code")
        // Feeds the VK activity's result code and intent back to the main activity, as a finished
        // activity would.
        shadowOf(activity).receiveResult(started.intent, shadowOf(vk).resultCode, shadowOf(vk).resultIntent)
    }

    @Suppress("UNCHECKED_CAST")
    private fun facebook(token: String) {
        val auth = top as AuthFragment
        tap(R.id.btnFb)
        // Checks that the tap launched FacebookActivity, and removes that intent from the started
        // queue.
        assertEquals(FacebookActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        // Facebook's login screen is not rebuilt: the callback the fragment registered is taken out of
        // the SDK's CallbackManager and given the login result that screen would produce.
        val login = CallbackManagerImpl::class.java.getDeclaredField("callbacks").apply { isAccessible = true }
            .get(auth.callbackManager).let { (it as Map<*, *>).values.single()!! }
        // The private callbacks map of the fragment's CallbackManagerImpl must hold exactly one
        // entry, or single() throws. The entry's val$callback field holds the FacebookCallback
        // that the fragment registered.
        val callback = login.javaClass.getDeclaredField("val\$callback").apply { isAccessible = true }.get(login) as FacebookCallback<LoginResult>
        // Only the token string, the application id and the user id are set on the AccessToken.
        // The result grants email and declines nothing.
        callback.onSuccess(LoginResult(AccessToken(token, "app", "user", null, null, null, null, null, null, null), setOf("email"), emptySet()))
    }

    private fun signUp(email: String, password: String, name: String) {
        tap(R.id.regBtn); await<AuthSignUpFragment>()
        type(R.id.inputLogin, email); type(R.id.inputPassword, password); type(R.id.inputName, name); tap(R.id.signUpBtn)
    }

    private fun emailStep(email: String) {
        await<AuthSocialFragment>()
        // A new social account shows this default name until an e-mail is saved.
        assertEquals("Новый Пользователь", text(R.id.name))
        type(R.id.inputLogin, email); tap(R.id.saveEmailBtn)
    }

    @Test
    fun emailSignUpAndSignInShowTheProfileAndLogoutSignsOut() {
        openSignIn(); signUp("vera@example.com", "secret3", "Вера")
        profileShows("Вера", null)
        // The same credentials sign in again after logout, so the account created by signUp
        // persisted on the server side.
        logout(); signIn("vera@example.com", "secret3")
        profileShows("Вера", null)
        // Characters that a URL reserves reach the server as typed.
        logout(); signUp("vera+tv@example.com", "rock&roll3", "Вера")
        profileShows("Вера", null)
        assertTrue(api.received.any { it.path == "mobile/register/" && it.param("email") == "vera+tv@example.com" })
        // Passwords travel in the form body, not in the URL that logs keep.
        assertTrue(api.received.filter { it.path == "mobile/login/" || it.path == "mobile/register/" }.all { "password=" in it.body })
    }

    @Test
    fun wrongPasswordShowsTheErrorAndRecoveryItsResult() {
        // Elsewhere this address signs in with secret1; secret9 must produce the wrong-login
        // message.
        openSignIn(); signIn("anna@example.com", "secret9")
        waitUntil { v(R.id.wrongLoginInfo).isVisible }
        assertEquals("Неверные логин / пароль", text(R.id.wrongLoginInfoText))
        tap(R.id.forgotPasswordBtn); await<AuthRecoverFragment>()
        type(R.id.inputLogin, "nobody@example.com"); tap(R.id.signInBtn)
        waitUntil { v(R.id.msgErr).isVisible }
        // An unknown address shows msgErr; the known address then reaches the result view.
        type(R.id.inputLogin, "anna@example.com"); tap(R.id.signInBtn)
        waitUntil { v(R.id.resultTitle).isVisible }
    }

    @Test
    fun vkAndFacebookSignInLandOnTheProfileOrPassTheEmailStep() {
        openSignIn()
        api.offline = true; vk("vk-code-anna-00101")        // no answer: an error shows, the sign-in does not hang
        waitUntil { v(R.id.wrongLoginInfo).isVisible }
        assertEquals("Ошибка", text(R.id.wrongLoginInfoText))
        api.offline = false; vk("vk-code-anna-00101")
        profileShows("Анна", "Вы вошли через ВКонтакте")
        // This code leads to the e-mail step instead of straight to the profile, which emailStep
        // asserts.
        logout(); vk("vk-code-new-000001"); emailStep("vera.vk@example.com")
        profileShows("Новый Пользователь", "Вы вошли через ВКонтакте")
        logout(); facebook("fb-token-boris")
        profileShows("Борис", "Вы вошли через Facebook")
        // The token reaches the Graph path on the api object because of the property set in
        // openMore.
        assertTrue(api.received.any { it.path == "v5.0/oauth/client_code" && it.param("access_token") == "fb-token-boris" })
        logout(); facebook("fb-token-new"); emailStep("vera.fb@example.com")
        profileShows("Новый Пользователь", "Вы вошли через Facebook")
        assertTrue(api.received.filter { it.path == "mobile/register_social_user/" }.all { "register_token=" in it.body })
        // After a social account, an e-mail account shows no social sign-in.
        logout(); signUp("gleb@example.com", "secret4", "Глеб")
        profileShows("Глеб", null)
    }

    @Test
    fun moreHeaderShowsTheSignedInUser() {
        fun name() = main.requireView().findViewById<TextView>(R.id.fnName).text.toString()
        val avatar = { main.requireView().findViewById<ImageView>(R.id.fnAvatar) }
        // While signed out, the More header shows no name.
        assertEquals("", name())
        openSignIn(); signIn("anna@example.com", "secret1"); profileShows("Анна", null)
        // Leaving More for tab 0 and coming back makes the header show again after sign-in.
        activity.onBackPressed(); tab(0); tab(4)
        waitUntil { name() == "Анна" && avatar().drawable is BitmapDrawable }
        // The R.id.url tag holds the address the avatar was loaded from; startsWith allows a
        // suffix after the file name.
        assertTrue((avatar().getTag(R.id.url) as String).startsWith("${api.url}media/avatar101.png"))
    }
}
