/*
 * Runs the login screen and its three sign-in paths: typed login and password go to
 * presenter.login, the VK activity returns a code for presenter.loginVk, and the Facebook
 * LoginManager reports to a callback registered on the injected CallbackManager. The presenter
 * answers through the AuthView methods: showOk and showMailInput clear the parent's child back
 * stack and open the next screen, while showError re-enables the button and shows a message. Every
 * screen change goes through the parent fragment's childFragmentManager into topFragments, so this
 * fragment must be nested inside a parent fragment.
 */
package com.norrenor.ui.fragment.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.auth.vk.VkAuthActivity
import com.norrenor.ui.fragment.player.VideoFragment
import com.norrenor.ui.fragment.profile.ProfileEditFragment
import com.norrenor.ui.fragment.vote.VoteFragment
import com.norrenor.utils.Functions
import com.norrenor.utils.asColor

import kotlinx.android.synthetic.main.fragment_auth.view.*

import javax.inject.Inject

class AuthFragment : BaseTabFragment(), AuthView {

    /**
     * Injection runs at construction, so callbackManager and loginManager are already set when
     * onViewCreated registers the Facebook callback.
     */
    init {
        MuzApp.component.inject(this)
    }

    @Inject
    lateinit var callbackManager: CallbackManager
    @Inject
    lateinit var loginManager: LoginManager

    @InjectPresenter
    internal lateinit var presenter: AuthPresenter

    /**
     * The presenter binder calls this to create the AuthPresenter that gets stored in presenter.
     */
    @ProvidePresenter
    fun providePresenter(): AuthPresenter {
        return AuthPresenter()
    }

    /**
     * Returns null before onCreateView and after the view is destroyed.
     */
    override fun getColoredView(): View? {
        return view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The form starts visible. The Facebook button switches to the loading view, and the
        // Facebook cancel and error callbacks switch back.
        toggleLoading(false)
        view.skipBtn.setOnClickListener {
            activity?.onBackPressed()
        }
        // The sign-up screen replaces the current content in the parent's container and is added
        // to the back stack, so Back returns to it.
        view.regBtn.setOnClickListener {
            (parentFragment!!.childFragmentManager).beginTransaction()
                .replace(R.id.topFragments, AuthSignUpFragment())
                .addToBackStack("")
                .commitAllowingStateLoss()
        }
        initInputs(view)
        // Only the password is checked here. Whether the login field is filled is left to the
        // enabled state that initInputs keeps on the button.
        view.signInBtn.setOnClickListener {
            val password = view.inputPassword.text.toString()
            if (password.isNotBlank()) {
                presenter.login(view.inputLogin.text.toString(), password)
            }
        }

        view.forgotPasswordBtn.setOnClickListener {
            (parentFragment!!.childFragmentManager).beginTransaction()
                .replace(R.id.topFragments, AuthRecoverFragment())
                .addToBackStack("")
                .commitAllowingStateLoss()
        }

        view.btnVk.setOnClickListener {
            // The outcome arrives in onActivityResult under CODE_VK_AUTH.
            startActivityForResult(Intent(activity, VkAuthActivity::class.java), CODE_VK_AUTH)
        }
        view.btnFb.setOnClickListener {
            toggleLoading(true)
            // The fragment-based logIn sends its result to onActivityResult, which forwards every
            // request code other than CODE_VK_AUTH to callbackManager.
            loginManager.logIn(this, listOf("email", "public_profile"))
        }
        view.btnMailru.setOnClickListener {
            Functions.showLongToast(requireContext(), "Ещё недоступно")
        }

        // On success, the loading view stays on while the presenter processes the Facebook result.
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Log.e("auth-facebook", "onSuccess $loginResult")
                presenter.onFacebookLogin(loginResult, requireContext())
            }

            override fun onCancel() {
                toggleLoading(false)
                Log.e("auth-facebook", "onCancel")
            }

            override fun onError(exception: FacebookException) {
                toggleLoading(false)
                Log.e("auth-facebook", "error: $exception")
                showError(exception.localizedMessage)
            }
        })
    }

    /**
     * Uses view? so a call after the view is destroyed does nothing.
     */
    private fun toggleLoading(on: Boolean) {
        if (on) {
            view?.contentLogin?.visibility = View.GONE
            view?.loadingLogin?.visibility = View.VISIBLE
        } else {
            view?.contentLogin?.visibility = View.VISIBLE
            view?.loadingLogin?.visibility = View.GONE
        }
    }

    override fun showOk() {
        val orange = R.color.orangeText.asColor(requireContext())

        view?.signInBtn?.isEnabled = true
        view?.signInBtn?.setTextColor(orange)

        val fm = parentFragment!!.childFragmentManager
        // Pops every entry on the parent's child back stack, so the next screen does not sit on
        // top of earlier auth screens.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // The source string in the arguments picks the destination. For example, "charts" opens
        // VoteFragment with the payload and after_auth = true. A missing argument or any unknown
        // value opens ProfileEditFragment.
        when (arguments?.getString(KEY_AUTH_SOURCE)) {
            "video_fragment" -> {
                val videoFragment = VideoFragment()
                // If no KEY_AUTH_SOURCE_PARAM was supplied, getSerializable yields null and
                // PAYLOAD is stored as null.
                videoFragment.arguments = Bundle().apply { putSerializable("PAYLOAD", arguments?.getSerializable(KEY_AUTH_SOURCE_PARAM)) }
                fm.beginTransaction()
                    .replace(R.id.topFragments, videoFragment)
                    .addToBackStack("")
                    .commitAllowingStateLoss()
            }
            "charts" -> {
                val voteFragment = VoteFragment()
                voteFragment.arguments = Bundle().apply {
                    putSerializable("PAYLOAD", arguments?.getSerializable(KEY_AUTH_SOURCE_PARAM))
                    putBoolean("after_auth", true)
                }
                fm.beginTransaction()
                    .replace(R.id.topFragments, voteFragment)
                    .addToBackStack("")
                    .commitAllowingStateLoss()
            }
            else -> {
                fm.beginTransaction()
                    .replace(R.id.topFragments, ProfileEditFragment())
                    .addToBackStack("")
                    .commitAllowingStateLoss()
            }
        }



    }

    /**
     * Re-enables the sign-in button whatever the field contents are. A null or empty text falls
     * back to the built-in message.
     */
    override fun showError(text: String?) {
        val orange = R.color.orangeText.asColor(requireContext())
        view?.signInBtn?.isEnabled = true
        view?.signInBtn?.setTextColor(orange)

        view?.wrongLoginInfo?.visibility = View.VISIBLE
        if (!text.isNullOrEmpty()) {
            view?.wrongLoginInfoText?.text = text
        } else {
            view?.wrongLoginInfoText?.text = "Неверные логин / пароль"
        }
    }

    /**
     * Both fields share one watcher design. Any edit hides the error line, swaps the field
     * background between empty and bordered, and re-evaluates whether the sign-in button is
     * enabled.
     */
    private fun initInputs(view: View) {
        val editTexts = arrayOf(view.inputLogin, view.inputPassword)
        editTexts.forEach {
            val emptyBackground = ContextCompat.getDrawable(requireContext(), R.drawable.bg_auth_input)
            val filledBackground = ContextCompat.getDrawable(requireContext(), R.drawable.bg_auth_input_border)

            val grayText = R.color.grayTextAuth.asColor(requireContext())
            val orange = R.color.orangeText.asColor(requireContext())
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                    view.wrongLoginInfo.visibility = View.INVISIBLE
                    if (p0.isEmpty()) it.background = emptyBackground else it.background = filledBackground

                    // Here it refers to each field in editTexts, not the outer field. A
                    // whitespace-only field counts as unfilled.
                    val allFilled = editTexts.none { it.text.isBlank() }

                    if (allFilled) {
                        // The button is enabled only once the password has at least 6 characters.
                        if (view.inputPassword.length() >= 6) {
                            view.signInBtn.isEnabled = true
                            view.signInBtn.setTextColor(orange)
                        } else {
                            view.signInBtn.isEnabled = false
                            view.signInBtn.setTextColor(grayText)
                        }
                    } else {
                        view.signInBtn.isEnabled = false
                        view.signInBtn.setTextColor(grayText)
                    }

                    // Leading spaces are stripped as they are typed. For example, " ab" becomes
                    // "ab" with the cursor at 2. setText fires onTextChanged again, but the
                    // trimmed text no longer starts with a space, so it does not repeat.
                    if (p0.startsWith(" ")) {
                        it.setText(p0.trimStart())
                        it.setSelection(it.length())
                    }
                }
            })
        }

        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_eye_open)!!
        // The tap zone is as wide as the open-eye icon, measured inward from the right edge minus
        // the compound padding.
        val threshold = drawable.intrinsicWidth
        // Captured by the touch listener, this flag records the current visibility state across
        // taps.
        var showingPass = false
        // Tapping the eye icon at the right edge toggles password visibility
        view.inputPassword.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP &&
                motionEvent.x >= view.inputPassword.right - view.inputPassword.compoundPaddingRight - threshold
            ) {
                // When hidden, the first tap shows plain text and switches to the closed-eye icon.
                // The next tap hides the text again and restores the open-eye icon.
                val drawable = if (showingPass) {
                    view.inputPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    R.drawable.ic_eye_open
                } else {
                    view.inputPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    R.drawable.ic_eye_close
                }
                view.inputPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
                showingPass = !showingPass
            }
            // Returning false leaves the event unconsumed, so the EditText still handles focus and
            // cursor placement for the same touch.
            return@setOnTouchListener false
        }
    }

    /**
     * Clears the parent's child back stack, as showOk does, then opens AuthSocialFragment with the
     * social type, avatar, name and register token under fixed keys.
     */
    override fun showMailInput(socialType: String, registerToken: String, name: String, avatar: String) {
        (parentFragment!!.childFragmentManager).apply {
            popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            beginTransaction()
                .replace(R.id.topFragments, AuthSocialFragment().apply {
                    arguments = Bundle().apply {
                        putString("SOCIAL_KEY", socialType)
                        putString("SOCIAL_PHOTO_KEY", avatar)
                        putString("SOCIAL_NAME_KEY", name)
                        putString("REGISTER_TOKEN_KEY", registerToken)
                    }
                })
                .addToBackStack("")
                .commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("auth", "onActivityResult: requestCode=$requestCode, resultCode=$resultCode, data=${data?.extras?.keySet()}")
        // Only the VK request is handled here. Every other code goes to the Facebook
        // CallbackManager, which dispatches to the callback registered in onViewCreated.
        if (requestCode == CODE_VK_AUTH) {
            when (resultCode) {
                // Result codes other than RESULT_OK fall through with no message.
                Activity.RESULT_OK -> {
                    if (data != null) {
                        if (data.getBooleanExtra("IS_SUCCESS", false)) {
                            // A missing KEY_CODE becomes "", which takes the error-toast branch
                            // below. So loginVk only runs with data present, IS_SUCCESS true and a
                            // non-empty code.
                            val code: String = data.getStringExtra("KEY_CODE") ?: ""

                            if (code.isNotEmpty()) {
                                presenter.loginVk(code)
                            } else {
                                Functions.showLongToast(requireContext(), "Ошибка авторизации")
                            }
                        } else {
                            Functions.showLongToast(requireContext(), "Ошибка авторизации")
                        }
                    } else {
                        Functions.showLongToast(requireContext(), "Ошибка авторизации")
                    }
                }
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * showOk reads these argument keys to choose the destination and copy its payload.
         */
        const val KEY_AUTH_SOURCE = "KEY_AUTH_SOURCE"
        const val KEY_AUTH_SOURCE_PARAM = "KEY_AUTH_SOURCE_PARAM"

        /**
         * Matched in onActivityResult to tell the VK result apart from results meant for
         * callbackManager.
         */
        private const val CODE_VK_AUTH = 1338
    }
}
