/*
 * A recovery screen that takes a single login value, sends it to the presenter's recoverUser and
 * then shows either a result title or an error. onViewCreated wires the back arrow, the input
 * watcher and the button. The button disables itself before each request, and only showError or
 * further typing enables it again. The text watcher keeps the input background, the error state
 * and the button's enabled state and colour matched to whether the field is empty. showOk swaps
 * the form for resultTitle.
 */
package com.norrenor.ui.fragment.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.utils.asColor
import com.norrenor.utils.hideSoftKeyboard
import kotlinx.android.synthetic.main.fragment_auth_recover.view.*

class AuthRecoverFragment : BaseTabFragment(), AuthView {
    // Set through the binder's bind; being lateinit, reading it before binding throws.
    @InjectPresenter
    internal lateinit var presenter: AuthPresenter

    // Factory that the binder's providePresenter calls to build the AuthPresenter.
    @ProvidePresenter
    fun providePresenter() = AuthPresenter()

    // Fragment's root view, null before onCreateView and after the view is destroyed.
    override fun getColoredView() = view

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth_recover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.initInputs()
        view.signInBtn.setOnClickListener {
            // Disabling the button here means a second tap does nothing until showError or an edit
            // enables it again.
            view.inputLogin.hideSoftKeyboard()
            view.signInBtn.isEnabled = false
            presenter.recoverUser(view.inputLogin.text.toString())
        }
    }

    private fun View.initInputs() {
        // With one element, the all-not-empty check below only tests inputLogin.
        val inputs = arrayOf(inputLogin)
        inputs.forEach { input ->
            val bg = ContextCompat.getDrawable(requireContext(), R.drawable.bg_auth_input)
            val bgFilled = ContextCompat.getDrawable(requireContext(), R.drawable.bg_auth_input_border)
            val colorEmpty = R.color.grayTextAuth.asColor(requireContext())
            val colorFull = R.color.orangeText.asColor(requireContext())

            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Any edit clears the error state that showError set.
                    msgErr?.visibility = View.GONE
                    inputLogin?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    if (s.isEmpty()) {
                        input.background = bg
                    } else {
                        input.background = bgFilled
                    }
                    val allNotEmpty = inputs.all { it.text.isNotEmpty() }
                    if (allNotEmpty) {
                        signInBtn.isEnabled = true
                        signInBtn.setTextColor(colorFull)
                    } else {
                        signInBtn.isEnabled = false
                        signInBtn.setTextColor(colorEmpty)
                    }

                    // Leading spaces are dropped from the input
                    if (s.startsWith(" ")) {
                        // setText fires this watcher again with "ab" for input "  ab", which no
                        // longer starts with a space, so it stops after one pass; setSelection
                        // then puts the cursor at the end.
                        input.setText(s.trimStart())
                        input.setSelection(input.length())
                    }
                }
            })
        }
    }

    // Left empty, since this screen never asks for mail input.
    override fun showMailInput(socialType: String, registerToken: String, name: String, avatar: String) {}

    override fun showOk() {
        // Returns early if the view is already gone when the result arrives.
        val root = view ?: return
        root.title.visibility = View.GONE
        root.subtitle.visibility = View.GONE
        root.inputLogin.visibility = View.GONE
        root.msgErr.visibility = View.GONE
        root.signInBtn.visibility = View.GONE
        root.resultTitle.visibility = View.VISIBLE
    }

    override fun showError(text: String?) {
        // Re-enables the button so the user can retry; a null text leaves the message empty.
        view?.signInBtn?.isEnabled = true
        view?.inputLogin?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0)
        view?.msgErr?.visibility = View.VISIBLE
        view?.msgErr?.text = text
    }
}
