/*
 * Shows the result of a social sign-in and collects a login so the registration can be finished.
 * onViewCreated reads the provider type, photo URL and display name from the fragment arguments,
 * styles the header for that provider, and fills in the photo and name. The save button sends the
 * typed login, the register token and the type to presenter.registerSocial. The presenter answers
 * through AuthView: showOk clears the parent fragment's child back stack and opens
 * ProfileEditFragment, and showError shows msgErr. initInputs keeps the save button disabled until
 * every input has text.
 */
package com.norrenor.ui.fragment.auth

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide
import com.norrenor.R
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.profile.ProfileEditFragment
import com.norrenor.utils.asColor
import kotlinx.android.synthetic.main.fragment_auth_social.view.*

class AuthSocialFragment : BaseTabFragment(), AuthView {

    // Provider identifiers are compared against the SOCIAL_KEY argument, and the *_KEY names are
    // Bundle keys the creator of this fragment must fill.
    companion object {
        const val SOCIAL_VK = "SOCIAL_VK"
        const val SOCIAL_FB = "SOCIAL_FB"
        const val SOCIAL_MAILRU = "SOCIAL_MAILRU"

        const val SOCIAL_KEY = "SOCIAL_KEY"
        const val SOCIAL_PHOTO_KEY = "SOCIAL_PHOTO_KEY"
        const val SOCIAL_NAME_KEY = "SOCIAL_NAME_KEY"
        const val REGISTER_TOKEN_KEY = "REGISTER_TOKEN_KEY"
    }

    // Assigned by the generated binder through providePresenter, so it must not be touched before
    // the MVP library binds it.
    @InjectPresenter
    internal lateinit var presenter: AuthPresenter

    // Each call builds a new AuthPresenter, and the binder's providePresenter delegates here.
    @ProvidePresenter
    fun providePresenter(): AuthPresenter {
        return AuthPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth_social, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar arrow hands off to the activity's normal back handling.
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

        initInputs(view)

        // SOCIAL_KEY is mandatory: missing arguments or a missing key throw IllegalStateException
        // and abort view creation.
        val type = arguments?.getString(SOCIAL_KEY) ?: throw IllegalStateException()
        Log.e("AuthSocialFragment", type)

        val socialVk = asColor(R.color.socialColorVk, requireContext())
        val socialFb = asColor(R.color.socialColorFb, requireContext())
        val socialMailRu = asColor(R.color.socialColorMailRu, requireContext())

        // Each branch sets the background colour, logo and subtitle for one provider. A type
        // matching none of the three constants leaves the layout defaults and raises no error.
        when (type) {
            SOCIAL_VK -> {
                view.findViewById<LinearLayout>(R.id.parentContainer).apply {
                    background = ColorDrawable(socialVk)
                }
                view.findViewById<ImageView>(R.id.socialLogo).apply {
                    setImageResource(R.drawable.vk_icon)
                }
                view.findViewById<TextView>(R.id.socialSubtitle).apply {
                    text = "Добро пожаловать!\nВы вошли через ВКонтакте как"
                }
            }
            SOCIAL_FB -> {
                view.findViewById<LinearLayout>(R.id.parentContainer).apply {
                    background = ColorDrawable(socialFb)
                }
                view.findViewById<ImageView>(R.id.socialLogo).apply {
                    setImageResource(R.drawable.fb_icon)
                }
                view.findViewById<TextView>(R.id.socialSubtitle).apply {
                    text = "Добро пожаловать!\nВы вошли через Facebook как"
                }
            }
            SOCIAL_MAILRU -> {
                view.findViewById<LinearLayout>(R.id.parentContainer).apply {
                    background = ColorDrawable(socialMailRu)
                }
                view.findViewById<ImageView>(R.id.socialLogo).apply {
                    setImageResource(R.drawable.mailru_icon)
                }
                view.findViewById<TextView>(R.id.socialSubtitle).apply {
                    text = "Добро пожаловать!\nВы вошли через Mail.Ru как"
                }
            }
        }

        // Glide loads the photo URL and crops it to a circle. A missing SOCIAL_PHOTO_KEY throws
        // here, before the load starts.
        Glide.with(view.findViewById<ImageView>(R.id.socialPhoto))
            .load(arguments?.getString(SOCIAL_PHOTO_KEY) ?: throw IllegalStateException())
            .circleCrop()
            .into(view.findViewById<ImageView>(R.id.socialPhoto))

        // The name is required the same way and is shown unchanged.
        view.findViewById<TextView>(R.id.name).text =
            arguments?.getString(SOCIAL_NAME_KEY) ?: throw IllegalStateException()


        // The token is read only on click, so a missing REGISTER_TOKEN_KEY throws at tap time and
        // not at creation. The login text is sent untrimmed.
        view.findViewById<TextView>(R.id.saveEmailBtn).setOnClickListener {
            val inputLogin = view.inputLogin.text.toString()
            val registerToken = arguments?.getString(REGISTER_TOKEN_KEY) ?: throw IllegalStateException()

            presenter.registerSocial(inputLogin, registerToken, type)
        }
    }


    // Attaches one watcher per input. The array holds only inputLogin, so the "all inputs filled"
    // check reduces to that one field.
    private fun initInputs(view: View) {
        val inputs = arrayOf(view.findViewById<EditText>(R.id.inputLogin))

        inputs.forEach { input ->
            val disabledBackground =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_auth_input)
            val focusedBackground =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_auth_input_border)

            val grayColor = asColor(R.color.grayTextAuth, requireContext())
            val normalColor = asColor(R.color.blackText, requireContext())

            input.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Any edit hides the error left by a previous showError.
                    view.msgErr?.visibility = View.GONE

                    // An empty field gets the plain background, and any text switches it to the
                    // bordered one.
                    input.background = if (s.isEmpty()) {
                        disabledBackground
                    } else {
                        focusedBackground
                    }

                    // The button is enabled only while every input is non-empty. Deleting the last
                    // character disables it again and greys its text. Before the first edit, the
                    // button keeps whatever state the layout gives it.
                    if (inputs.all { it.text.isNotEmpty() }) {
                        (view.saveEmailBtn).apply {
                            isEnabled = true
                            setTextColor(normalColor)
                        }
                    } else {
                        (view.saveEmailBtn).apply {
                            isEnabled = false
                            setTextColor(grayColor)
                        }
                    }
                }
            })
        }
    }


    // This screen ignores the mail-input command.
    override fun showMailInput(socialType: String, registerToken: String, name: String, avatar: String) {}


    // This requires the fragment to sit inside a parent fragment, because the !! throws
    // NullPointerException otherwise.
    @SuppressLint("CommitTransaction")
    override fun showOk() {
        val fragmentManager = parentFragment!!.childFragmentManager

        // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties that manager's whole back
        // stack, so Back cannot return to the auth screens. commitAllowingStateLoss lets the
        // replace go through even after state was saved, where commit would throw.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fragmentManager.beginTransaction()
            .replace(R.id.topFragments, ProfileEditFragment())
            .addToBackStack("")
            .commitAllowingStateLoss()
    }

    // The button is re-enabled so the user can retry. A null or empty text keeps msgErr's current
    // message. The safe calls make this a no-op once the view is gone.
    override fun showError(text: String?) {
        view?.saveEmailBtn?.isEnabled = true

        if (!text.isNullOrEmpty()) {
            view?.msgErr?.text = text
        }

        view?.msgErr?.visibility = View.VISIBLE
    }

    // Returns the root view, which is null before onCreateView and after the view is destroyed.
    override fun getColoredView(): View? {
        return view
    }
}
