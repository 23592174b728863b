/*
 * Shows one star's profile: a header that StarPresenter fills in through the set* callbacks, a
 * subscribe toggle, a share button, and a two-page pager of details and comments with a comment
 * input below it. The presenter owns the star record, and the fragment reads it fresh through the
 * star property each time it needs it. The comment input finds the CommentsFragment among the
 * child fragments and sends through that fragment's presenter, which this fragment builds in
 * provideCommentsPresenter. A pull to refresh calls onRefresh, and setAvatar and setName stop the
 * refresh spinner.
 */
package com.norrenor.ui.fragment.star

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.stars.RtStarItem
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.star.comments.CommentsFragment
import com.norrenor.ui.fragment.star.comments.CommentsPresenter
import com.norrenor.ui.fragment.star.comments.ICommentsParentFragment
import com.norrenor.ui.fragment.star.details.StarDetailsFragment
import com.norrenor.utils.CircleTopTransform
import com.norrenor.utils.RtGlide
import com.norrenor.utils.share
import kotlinx.android.synthetic.main.fragment_star.view.*
import javax.inject.Inject

class StarFragment : BaseTabFragment(), StarView, ICommentsParentFragment {

    class Params(
        val star: RtStarItem,
        color: Int
    ) : BaseParams(color)

    @InjectPresenter
    internal lateinit var presenter: StarPresenter

    @ProvidePresenter
    fun providePresenter(): StarPresenter = StarPresenter(
        this.params
    )

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    init {
        // Injection runs at construction, so analyticsManager is set before any lifecycle callback
        // reads it.
        MuzApp.component.inject(this)
    }

    override val params: Params
        get() = super.params as Params

    // androidx marks getView() nullable; this screen reads its view only while it exists.
    private val view: View
        @JvmName("requireStarView") get() = requireView()

    // MARK: LIFECYCLE

    override fun onResume() {
        super.onResume()
        // The event name must match the one given to finishTimedEvent in onPause, which closes
        // this event.
        analyticsManager.sendEvent(AEvent("StarFragment"), true)
    }

    override fun onPause() {
        super.onPause()
        analyticsManager.finishTimedEvent("StarFragment")
    }

    override fun provideCommentsPresenter(): CommentsPresenter {
        // Missing ids on the star become empty strings, so the comments presenter never receives
        // null.
        val commentsPresenter = CommentsPresenter(
            this.params.star.topic_id ?: "",
            this.params.star.id ?: "",
            this.params.star.entity_type_id ?: ""
        )
        return commentsPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_star, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val color = this.params.color
        this.view.appBarLayout.setBackgroundColor(color)

        this.view.sfBackButton.setOnClickListener {
            activity?.onBackPressed()
        }
        this.view.sfCopyButton.setOnClickListener {
            // Reads the star's alias at tap time, so the link follows whatever star the presenter
            // holds by then.
            val url = "https://stars-portal.example/stars/" + this.star.alias
            analyticsManager.sendEvent(AEvent("StarShareTapped", "Url" to url))
            share(activity!!, url)
        }

        // Shows the current subscription icon before the toggle listener is attached.
        updateSubscriptionState(star)
        this.view.subscribeButton.setOnClickListener {
            val star = this.star
            // isSubscribed is nullable and null counts as unsubscribed: null != true gives true,
            // so the first tap on a null state subscribes.
            star.isSubscribed = star.isSubscribed != true
            if (star.isSubscribed == true) {
                this.presenter.subscribe(star)
            } else {
                this.presenter.removeSubscription(star)
            }
            // The icon changes right after the presenter call, without waiting for that call's
            // outcome.
            updateSubscriptionState(star)
        }
        this.view.subscribeButton.visibility = View.GONE

        this.view.ffSwipeRefresh.setOnRefreshListener {
            this.presenter.onRefresh()
        }

        this.view.tabLayout.removeAllTabs()

        // With this behavior, only the page on screen is resumed and the other page stays started.
        val pagerAdapter = object : FragmentPagerAdapter(this.childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // the second page holds the comments, which take their presenter from this screen
                if (position == 1) return CommentsFragment()
                return StarDetailsFragment().apply {
                    this.arguments = Bundle().apply {
                        // The details page gets the star as it is when the page is created, stored
                        // under the "PAYLOAD" key.
                        putSerializable("PAYLOAD", StarDetailsFragment.Params(this@StarFragment.star))
                    }
                }
            }

            override fun getCount() = 2

            override fun getPageTitle(position: Int): CharSequence? {
                return if (position == 1) "Комментарии" else "Инфо"
            }
        }
        this.view.viewPager.adapter = pagerAdapter
        // A limit of 2 keeps both pages alive, so the CommentsFragment stays in
        // childFragmentManager while the details page is on screen, and the send handler can still
        // find it.
        this.view.viewPager.offscreenPageLimit = 2

        this.view.tabLayout.setupWithViewPager(this.view.viewPager)

        // The send button shows only when the input has non-whitespace text; this sets the
        // starting state and the watcher below keeps it in sync.
        this.view.scfSendCommentButton.visibility =
            if (this.view.scfCommentEditText.text.isBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        this.view.scfCommentEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                this@StarFragment.view.scfSendCommentButton.visibility =
                    if (this@StarFragment.view.scfCommentEditText.text.toString().isBlank()) View.GONE else View.VISIBLE
            }
        })
        this.view.scfSendCommentButton.setOnClickListener {
            // Disabling both controls and swapping the button for the progress view prevents a
            // second send until the callback restores them.
            this.view.scfSendCommentButton.isEnabled = false
            this.view.scfCommentEditText.isEnabled = false
            this.view.scfSendCommentButton.visibility = View.INVISIBLE
            this.view.scfSendCommentProgress.visibility = View.VISIBLE

            // The comments page is found by type among the child fragments, not by its pager
            // position.
            val commentsFragment = this.childFragmentManager.fragments.filterIsInstance<CommentsFragment>().firstOrNull()
            val presenter = commentsFragment?.presenter
            if (presenter != null) {
                // Restores the input once sending has finished
                val listener: ((Boolean) -> Unit) = listener@{ commented ->
                    if (this@StarFragment.getView() == null) return@listener
                    this@StarFragment.view.scfSendCommentButton.isEnabled = true
                    this@StarFragment.view.scfCommentEditText.isEnabled = true
                    this@StarFragment.view.scfSendCommentButton.visibility = View.VISIBLE
                    this@StarFragment.view.scfSendCommentProgress.visibility = View.GONE
                    if (commented) {
                        // Text is cleared only when the comment went through, so after a failure
                        // the typed text stays for another try.
                        this@StarFragment.view.scfCommentEditText.setText("")
                    }

                    // Runs after every send outcome, whether or not the comment was posted.
                    presenter.showFirstComment()
                }
                presenter.sendComment(
                    listener,
                    this.view.scfCommentEditText.text.toString().trim()
                )
            }
        }

    }

    override fun updateSubscriptionState(star: RtStarItem) {
        // A null isSubscribed shows the unsubscribed icon, the same as false.
        this.view.subscribeIcon.setImageResource(if (star.isSubscribed == true) R.drawable.subscribed else R.drawable.subscribe)
    }

    //region Entry

    private val star: RtStarItem
        get() = this.presenter.getStar()

    override fun setAvatar(url: String) {
        this.view.ffSwipeRefresh.isRefreshing = false

        // Clearing the image first keeps the previous avatar from showing while Glide loads the
        // new one.
        this.view.sfAvatar.setImageDrawable(null)

        RtGlide
            .with(this.view.sfAvatar.context)
            .load(url)
            .transform(CircleTopTransform())
            .into(this.view.sfAvatar)
    }

    override fun setName(name: String) {
        this.view.ffSwipeRefresh.isRefreshing = false

        this.view.sfName.text = name
    }

    override fun setGenre(genre: String) {
        this.view.sfGenre.text = genre
    }

    override fun setCommentsCount(commentsCount: String) {
        this.view.sfCommentCount.text = commentsCount
    }

    override fun setSubscribersCount(subscribersCount: String) {
        this.view.sfSubscribersCount.text = subscribersCount
    }

    //endregion

    override fun getColoredView(): View {
        return this.view.fsToolbar
    }
}
