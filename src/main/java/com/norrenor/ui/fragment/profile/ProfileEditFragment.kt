/*
 * Shows the signed-in user's profile read-only and lets them log out. When the view is made it
 * asks the presenter for the profile, and the answer comes back later through showProfile, which
 * fills in the name, city, photo, birthday and social-login block, or through onUnauthorized,
 * which swaps this screen for the auth screen. The MVP library binds the presenter field through
 * the annotated members. The date field starts at today's date and seeds the date picker.
 */
package com.norrenor.ui.fragment.profile

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.network.request.auth.ProfileResponse
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.auth.AuthFragment

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_profile_edit_readonly.view.*

class ProfileEditFragment : BaseTabFragment(), ProfileView {

    // Internal rather than private so the presenters binder in this package can assign it.
    @InjectPresenter
    internal lateinit var presenter: ProfilePresenter

    // The binder calls this to create the presenter instance.
    @ProvidePresenter
    fun providePresenter(): ProfilePresenter {
        return ProfilePresenter()
    }

    private var date: DateWrapper

    init {
        MuzApp.component.inject(this)

        // Calendar.MONTH is zero-based (0 to 11), which matches DatePickerDialog and monthName.
        val calendar = Calendar.getInstance()
        date = DateWrapper(calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH))
    }

    // This is null before onCreateView returns and after the view is destroyed.
    override fun getColoredView(): View? {
        return view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_edit_readonly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The profile is requested again each time the view is recreated.
        presenter.requestProfile()

        view.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        view.logoutBtn.setOnClickListener {
            // The presenter clears the stored token and auth type before the screen goes back.
            presenter.logout()
            activity?.onBackPressed()
        }
    }

    override fun onUnauthorized() {
        // parentFragment!! throws if this fragment has no parent. A null name with
        // POP_BACK_STACK_INCLUSIVE pops every entry on the parent's child stack.
        val fragmentManager = parentFragment!!.childFragmentManager
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // Allowing state loss lets the commit run even after the activity has saved its state, for
        // example when a late network reply arrives.
        fragmentManager.beginTransaction()
                .replace(R.id.topFragments, AuthFragment())
                .addToBackStack("")
                .commitAllowingStateLoss()
    }

    override fun showProfile(profileResponse: ProfileResponse?, authTypeOrNull: String?) {
        // A null response shows nothing, and a null authType counts as empty.
        val response = profileResponse ?: return
        val authType = authTypeOrNull ?: ""
        // An empty name leaves the current text as it is.
        response.profile?.name?.apply {
            if (isNotEmpty()) {
                view?.profileName?.text = response.profile?.name
            }
        }

        // A null or empty city hides the whole city row.
        if (response.profile?.city.isNullOrEmpty()) {
            view?.containerCity?.visibility = View.GONE
        } else {
            view?.containerCity?.visibility = View.VISIBLE
            view?.textCity?.text = response.profile?.city
        }

        response.profile?.avatar?.run {
            // view!! throws if the view is gone when the reply arrives.
            Glide.with(view!!.profilePhoto)
                    .load(this)
                        .circleCrop()
                    .into(view!!.profilePhoto)
        }

        if (response.profile?.birthday.isNullOrEmpty()) {
            view?.containerBday?.visibility = View.GONE
        } else {
            view?.containerBday?.visibility = View.VISIBLE
            // birthday comes as year-month-day and is shown as day.month.year
            response.profile?.birthday?.split("-")?.let {
                view?.textBday?.text = "${it[2]}.${it[1]}.${it[0]}"
            }
        }

        // An auth type other than the two below still shows the container, but the button and text
        // keep their layout defaults.
        authType.takeIf { it.isNotEmpty() }?.also {
            view?.containerYourSocial?.visibility = View.VISIBLE

            var socialBg: Int? = null
            var socialImg: Int? = null
            var socialName: String? = null
            when (it) {
                "SOCIAL_VK" -> {
                    socialBg = R.drawable.bg_auth_vk_btn
                    socialImg = R.drawable.vk_icon
                    socialName = "ВКонтакте"
                }
                "SOCIAL_FB" -> {
                    socialBg = R.drawable.bg_auth_fb_btn
                    socialImg = R.drawable.fb_icon
                    socialName = "Facebook"
                }
            }

            socialBg?.let {  view?.btnYourSocial?.setBackgroundResource(it) }
            socialImg?.let { view?.btnYourSocial?.setImageResource(it) }
            socialName?.let { view?.textYourSocial?.text = "Вы вошли через $it" }
        }
    }

    // The picker opens on the stored date, and picking 5 with month 2 in 2020 shows "5 марта
    // 2020". The date field is not updated.
    private fun showDatePicker() {
        val dpd = DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            view?.textBday?.text = "$dayOfMonth ${monthName(monthOfYear)} $year"
        }, date.year, date.month, date.day)
        dpd.show()
    }

    // Maps a zero-based month from 0 to 11 to its Russian name. Any other value gives an empty
    // string.
    private fun monthName(month: Int): String {
        return when(month) {
            0 -> "января"
            1 -> "февраля"
            2 -> "марта"
            3 -> "апреля"
            4 -> "мая"
            5 -> "июня"
            6 -> "июля"
            7 -> "августа"
            8 -> "сентября"
            9 -> "октября"
            10 -> "ноября"
            11 -> "декабря"
            else -> ""
        }
    }

}
