/*
 * Runs the sign-up screen: it keeps the sign-up button enabled only while every field is filled
 * and the password has at least 6 characters, and sends the entered email, password and name to
 * the presenter. The presenter answers through showOk or showError, which both re-enable the
 * button. On success the parent fragment's child back stack is cleared and ProfileEditFragment is
 * shown. Tapping the right edge of the password field toggles whether the password is readable.
 */
package com.norrenor.ui.fragment.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.profile.ProfileEditFragment
import com.norrenor.utils.asColor

class AuthSignUpFragment : BaseTabFragment(), AuthView {

    /**
     * Assigned by the presenter binder, using the instance built by providePresenter, so it must
     * not be read before the MVP library has bound it.
     */
    @InjectPresenter
    internal lateinit var presenter: AuthPresenter

    /**
     * Returns the fragment's root view, which is null before onCreateView and after the view is
     * destroyed.
     */
    override fun getColoredView(): View? {
        return view
    }

    @ProvidePresenter
    fun providePresenter(): AuthPresenter {
        return AuthPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth_sign_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener{
            activity?.onBackPressed()
        }
        initInputs(view)

        view.findViewById<TextView>(R.id.signUpBtn).setOnClickListener {
            // Disabling the button first blocks repeated taps from sending duplicate
            // registrations; only showOk, showError or a text edit turn it back on.
            view.findViewById<TextView>(R.id.signUpBtn).isEnabled = false
            presenter.register(
                email = view.findViewById<EditText>(R.id.inputLogin).text.toString(),
                password = view.findViewById<EditText>(R.id.inputPassword).text.toString(),
                name = view.findViewById<EditText>(R.id.inputName).text.toString(),
            )
        }

    }

    override fun showOk() {
        val orangeTextColor = asColor(R.color.orangeText, requireContext())

        view?.findViewById<TextView>(R.id.signUpBtn)?.isEnabled = true
        view?.findViewById<TextView>(R.id.signUpBtn)?.setTextColor(orangeTextColor)
        view?.findViewById<LinearLayout>(R.id.errorInfo)?.visibility = View.INVISIBLE


        // The !! throws if this fragment is not nested in a parent fragment. The inclusive pop
        // with a null name empties the parent's child back stack, so ProfileEditFragment becomes
        // its only entry. commitAllowingStateLoss lets the commit run even after the state has
        // been saved, at the risk of losing the transaction when the state is restored.
        parentFragment!!.childFragmentManager.run {
            popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            beginTransaction()
                .replace(R.id.topFragments, ProfileEditFragment())
                .addToBackStack("")
                .commitAllowingStateLoss()
        }
    }

    override fun showError(text: String?) {
        val orangeTextColor = asColor(R.color.orangeText, requireContext())

        view?.findViewById<TextView>(R.id.signUpBtn)?.isEnabled = true
        view?.findViewById<TextView>(R.id.signUpBtn)?.setTextColor(orangeTextColor)
        view?.findViewById<LinearLayout>(R.id.errorInfo)?.visibility = View.VISIBLE
        // If text is null, the error text from the previous failure stays on screen.
        text?.let {
            view?.findViewById<TextView>(R.id.errorText)?.text = it
        }
    }

    private fun initInputs(view: View) {
        val texts = arrayOf(
            view.findViewById<EditText>(R.id.inputLogin),
            view.findViewById<EditText>(R.id.inputPassword),
            view.findViewById<EditText>(R.id.inputName),
        )

        texts.forEach { text ->

            val emptyDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_auth_input)
            val notEmptyDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_auth_input_border)

            val grayTextColor = asColor(R.color.grayTextAuth, requireContext())
            val orangeTextColor = asColor(R.color.orangeText, requireContext())

            text.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {}
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(str: CharSequence, p1: Int, p2: Int, p3: Int) {
                    // Any edit in any field hides the last error banner.
                    view.findViewById<LinearLayout>(R.id.errorInfo).visibility = View.INVISIBLE
                    if (str.isEmpty()) text.background = emptyDrawable
                    else text.background = notEmptyDrawable
                    /** check empty inputs */
                    val allFilled = texts.none {
                        it.text.isNullOrBlank()
                    }
                    // Even when no field is blank, the button turns
                    // on only once the password has at least 6 characters. Under 6 it is turned
                    // off.
                    when (allFilled) {
                        true -> {
                            if (view.findViewById<EditText>(R.id.inputPassword).length() >= 6) {
                                view.findViewById<TextView>(R.id.signUpBtn).isEnabled = true
                                view.findViewById<TextView>(R.id.signUpBtn).setTextColor(orangeTextColor)
                            } else {
                                view.findViewById<TextView>(R.id.signUpBtn).isEnabled = false
                                view.findViewById<TextView>(R.id.signUpBtn).setTextColor(grayTextColor)
                            }
                        }
                        false -> {
                            view.findViewById<TextView>(R.id.signUpBtn).isEnabled = false
                            view.findViewById<TextView>(R.id.signUpBtn).setTextColor(grayTextColor)
                        }
                    }
                    /** Disable first space*/
                    if (str.startsWith(" ")) {
                        text.setText(str.trimStart())
                        text.setSelection(text.length())
                    }
                }
            })
        }
        /** hide/show password switch  */
        var passwordVisible = false
        val eyeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_eye_open)!!
        val eyeDrawableWidth = eyeDrawable.intrinsicWidth
        view.findViewById<EditText>(R.id.inputPassword).setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // A touch counts as a tap on the eye icon when x is at or past right minus the
                // right compound padding minus the icon width. For example, with right 500,
                // padding 40 and width 24, any x of 436 or more counts.
                if (motionEvent.x >= view.findViewById<EditText>(R.id.inputPassword).right - view.findViewById<EditText>(R.id.inputPassword).compoundPaddingRight - eyeDrawableWidth) {
                    val drawable: Int = if (passwordVisible) {
                        // hide password
                        view.findViewById<EditText>(R.id.inputPassword).transformationMethod = PasswordTransformationMethod.getInstance()
                        R.drawable.ic_eye_open
                    } else {
                        // show password
                        view.findViewById<EditText>(R.id.inputPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
                        R.drawable.ic_eye_close
                    }
                    // The right-hand icon switches to the closed eye while the password is shown
                    // and back to the open eye while it is hidden.
                    view.findViewById<EditText>(R.id.inputPassword).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
                    passwordVisible = !passwordVisible
                }
            }
            // Returning false lets the EditText still handle the touch, so it keeps focus and
            // cursor placement.
            false
        }
    }
    override fun showMailInput(socialType: String, registerToken: String, name: String, avatar: String) {
        // Not in that screen
    }
}
