/*
 * Change-password screen that reuses the fragment_auth_recover layout and replaces its title,
 * subtitle and button text in onViewCreated. The root view is the colored view, so the base class
 * paints the whole screen with the payload color. Each listed input gets a text watcher that
 * switches the input between a plain and a bordered background. The watcher enables the button
 * only while every input is non-empty.
 */
package com.norrenor.ui.fragment.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.norrenor.R
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.utils.asColor

class AuthChangePasswordFragment  : BaseTabFragment() {

    /**
     * The view is already set when the base class reads this during super.onViewCreated.
     */
    override fun getColoredView(): View? = view

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_auth_recover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

        initInputs(view)

        view.findViewById<TextView>(R.id.title).text = "Изменение пароля"

        view.findViewById<TextView>(R.id.subtitle).text = "Введите новый пароль"

        view.findViewById<TextView>(R.id.signInBtn).text = "Изменить"
    }

    private fun initInputs(view: View) {
        val inputLogin = view.findViewById<EditText>(R.id.inputLogin)

        // There is only one input, but keeping an array lets validate check every field in the
        // same way.
        val inputs = arrayOf(inputLogin)

        inputs.forEach { input ->
            val inputBgRegular = ContextCompat.getDrawable(requireContext(), R.drawable.bg_auth_input)
            val inputBgBorder = ContextCompat.getDrawable(requireContext(), R.drawable.bg_auth_input_border)
            val textDisabledColor = R.color.grayTextAuth.asColor(requireContext())
            val textEnabledColor = R.color.orangeText.asColor(requireContext())

            fun validate() {
                // Changing backgrounds
                if (input.text.isEmpty()) {
                    input.background = inputBgRegular
                } else {
                    input.background = inputBgBorder
                }

                // Changing sign in button state
                var formValid = true

                // return@forEach only skips to the next element and does not stop the loop, but
                // once formValid is false it stays false, so the result is still right.
                inputs.forEach {
                    if (it.text.isEmpty()) {
                        formValid = false
                        return@forEach
                    }
                }

                // For example, typing "abc" enables the button with orange text, and clearing the
                // field disables it with grey text.
                view.findViewById<TextView>(R.id.signInBtn).let {
                    if (formValid) {
                        it.isEnabled = true
                        it.setTextColor(textEnabledColor)
                    } else {
                        it.isEnabled = false
                        it.setTextColor(textDisabledColor)
                    }
                }
            }

            // Validation runs only when the text changes, so before the first keystroke the button
            // keeps the state the layout gives it.
            input.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                // onTextChanged fires after the text is updated, so validate sees the new content.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    validate()
                }
            })
        }
    }
}
