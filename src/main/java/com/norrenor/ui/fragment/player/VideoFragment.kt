/*
 * Shows one video, passed as a serialized Video under the "PAYLOAD" argument, in an embedded
 * YouTube player, together with a title, a likemeter list of clip cards and a comments area.
 * VideoFragmentPresenter is built from the same Video and drives the screen through the
 * VideoFragmentView callbacks below, while user votes go back to it through onClipVoted. The
 * player reference exists only after the player reports ready, so reloading in onStart has an
 * effect only from the second start on. Fullscreen is shared with MainActivity: its
 * allowFullscreen flag is raised on first view creation and lowered in onDestroyView, the player's
 * fullscreen events toggle the activity, and setFullscreenMode reshapes this layout. At most one
 * dialog is tracked at a time, replaced by each new one and dismissed with the view.
 */
package com.norrenor.ui.fragment.player

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.LikedClipInfo
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.model.analytics.DurationAnalyticsLogger
import com.norrenor.model.players.PlayersManager
import com.norrenor.network.request.likemeter.LikemeterClipCard
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.activity.main.MainActivity
import com.norrenor.ui.fragment.RtMvpAppCompatFragment
import com.norrenor.ui.fragment.player.adapter.LikemeterItem
import com.norrenor.ui.fragment.player.adapter.VoteType
import com.norrenor.ui.fragment.star.comments.CommentsPresenter
import com.norrenor.ui.fragment.star.comments.ICommentsParentFragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import javax.inject.Inject

class VideoFragment : RtMvpAppCompatFragment(), ICommentsParentFragment, VideoFragmentView,
    LikemeterItem.LikemeterClipVoteListener {

    /**
     * The single tracked dialog; each show method dismisses the current one before replacing it,
     * and onDestroyView dismisses it so it does not outlive the view.
     */
    private var dialog: AlertDialog? = null

    @Inject
    lateinit var playersManager: PlayersManager

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    @Inject
    internal lateinit var durationAnalyticsLogger: DurationAnalyticsLogger

    /**
     * Assigned only in onReady, so it stays null until the embedded player has initialized and
     * every caller has to handle null.
     */
    var player: YouTubePlayer? = null
        private set

    /**
     * Created on first access in onViewCreated with no items; showLikemeter fills it and the
     * fragment itself is passed as listener.
     */
    private val flexibleAdapter by lazy {
        FlexibleAdapter(listOf<LikemeterItem>(), this, true)
    }

    @InjectPresenter
    internal lateinit var presenter: VideoFragmentPresenter

    /**
     * Moxy obtains the presenter through this method; the cast needs a Video under "PAYLOAD" in
     * the arguments and throws otherwise.
     */
    @ProvidePresenter
    internal fun providePresenter(): VideoFragmentPresenter {
        return VideoFragmentPresenter(arguments?.getSerializable("PAYLOAD") as Video)
    }

    /**
     * Injecting in the constructor makes the injected managers available before any lifecycle
     * callback runs.
     */
    init {
        MuzApp.component.inject(this)
    }

    override fun onPause() {
        super.onPause()
        // Closes the analytics event opened in onResume; both calls use the same name so they pair
        // up.
        analyticsManager.finishTimedEvent("VideoFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("VideoFragment"), true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation; after a state restore the activity's flag is left as it is.
        if (savedInstanceState == null) {
            (activity as MainActivity?)?.allowFullscreen = true
        }

        with(view.findViewById<RecyclerView>(R.id.list)!!) {
            adapter = flexibleAdapter

            // Adds a 20 offset only around items of the item_likemeter_track view type.
            addItemDecoration(
                FlexibleItemDecoration(context)
                    .addItemViewType(R.layout.item_likemeter_track)
                    .withOffset(20)
            )

            setHasFixedSize(true)
        }

        // The player view observes the fragment's view lifecycle, so it follows the fragment's
        // start and stop and is released when the view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(view.findViewById<YouTubePlayerView>(R.id.youtubePlayerView)!!)
        // Both enter and exit call the same toggle, so the activity's fullscreen state flips on
        // every event and stays in step with the player only if each event arrives once.
        view.findViewById<YouTubePlayerView>(R.id.youtubePlayerView)!!
            .addFullScreenListener(object : YouTubePlayerFullScreenListener {
                override fun onYouTubePlayerEnterFullScreen() {
                    (activity as MainActivity?)?.toggleFullscreen()
                }

                override fun onYouTubePlayerExitFullScreen() {
                    (activity as MainActivity?)?.toggleFullscreen()
                }
            })

        val video = arguments?.getSerializable("PAYLOAD") as Video

        view.findViewById<YouTubePlayerView>(R.id.youtubePlayerView)!!.addYouTubePlayerListener(
            object : AbstractYouTubePlayerListener() {
                // loadOrCueVideo loads the video when the given lifecycle is resumed and only cues
                // it otherwise, starting at 0 seconds.
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    player = youTubePlayer
                    // Without a renritec_id the player stays empty.
                    video.renritec_id?.let { id ->
                        youTubePlayer.loadOrCueVideo(
                            lifecycle, id,
                            0f
                        )
                    }
                }

                override fun onStateChange(
                    youTubePlayer: YouTubePlayer,
                    state: PlayerConstants.PlayerState
                ) {
                    // Only the PLAYING state is forwarded; when playersManager has no listener set
                    // nothing is reported.
                    super.onStateChange(youTubePlayer, state)
                    when (state) {
                        PlayerConstants.PlayerState.PLAYING -> playersManager.youTubeListeners?.onYouTubePlay()
                        else -> {}
                    }
                }
            }
        )

        // Makes the padding view as tall as the status bar so the content starts below it.
        view.findViewById<View>(R.id.statusPaddingView)?.layoutParams?.run {
            height = statusBarHeight
        }
        // Changing layoutParams in place does not trigger a new layout by itself, so one is
        // requested here.
        requireView().findViewById<View>(R.id.statusPaddingView)!!.requestLayout()

        // The back button is shown only when there is a back stack entry to return to.
        if (requireFragmentManager().backStackEntryCount > 0) {
            requireView().findViewById<ImageView>(R.id.fvBackButton)!!.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.fvBackButton)!!.setOnClickListener {
                activity?.onBackPressed()
            }
        } else {
            requireView().findViewById<ImageView>(R.id.fvBackButton)!!.visibility = View.GONE
        }
    }

    /**
     * On the first start the player is still null, so nothing happens here and onReady does the
     * loading; on later starts the current video is paused and reloaded from 0 seconds.
     */
    override fun onStart() {
        super.onStart()

        val video = arguments?.getSerializable("PAYLOAD") as Video?
        player?.pause()
        video?.renritec_id?.let { id ->
            player?.let {
                it.loadOrCueVideo(lifecycle, id, 0f)
            }
        }
    }

    /**
     * Lowering the flag stops the activity from allowing fullscreen once this player is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
        (activity as MainActivity?)?.allowFullscreen = false
    }

    /**
     * In fullscreen the player fills its parent and the toolbar and comments bar are hidden;
     * otherwise the player gets the player_portrait_height dimension and both bars come back.
     */
    fun setFullscreenMode(fullscreenMode: Boolean) {
        with(requireView()) {
            findViewById<YouTubePlayerView>(R.id.youtubePlayerView)?.layoutParams?.run {
                height = if (fullscreenMode) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    resources.getDimension(R.dimen.player_portrait_height).toInt()
                }
            }
            findViewById<LinearLayout>(R.id.fvToolbar)?.isVisible = !fullscreenMode
            findViewById<FrameLayout>(R.id.commentsBottomBar)?.isVisible = !fullscreenMode
            // From API 19 the status bar is made translucent on every call and the padding view
            // covers it only outside fullscreen; below API 19 the padding is always 0.
            if (Build.VERSION.SDK_INT >= 19) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                findViewById<View>(R.id.statusPaddingView)?.layoutParams?.run {
                    height = if (!fullscreenMode) statusBarHeight else 0
                }
            } else {
                findViewById<View>(R.id.statusPaddingView)?.layoutParams?.run {
                    height = 0
                }
            }
        }
    }

    /**
     * Missing topic, id or entity type values are passed as empty strings.
     */
    override fun provideCommentsPresenter(): CommentsPresenter {
        val video = arguments?.getSerializable("PAYLOAD") as Video
        return CommentsPresenter(video.topic_id.orEmpty(), video.id.orEmpty(), video.entity_type_id.orEmpty())
    }

    override fun setTitle(title: String?) {
        requireView().findViewById<TextView>(R.id.fvTitle)!!.text = title
    }

    /**
     * The fragment makes no decision about the vote; the presenter handles it and reports back
     * through the view methods.
     */
    override fun onClipVoted(voteType: VoteType) {
        presenter.onClipVoteClicked(voteType)
    }

    /**
     * Each card becomes an item carrying the earlier vote found by its id, or null when there is
     * none; every card must have a non-null id.
     */
    override fun showLikemeter(clipCards: List<LikemeterClipCard>, previousLiked: Map<String, LikedClipInfo>) {
        flexibleAdapter.updateDataSet(clipCards.map { clip ->
            LikemeterItem(clip, this, previousLiked[clip.id!!])
        })
    }

    override fun hideLikemeter() {
        flexibleAdapter.clear()
    }

    private val statusBarHeight: Int
        get() {
            // getIdentifier returns 0 when the platform dimension is not found, in which case the
            // height falls back to 0.
            val res = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (res > 0) {
                return resources.getDimensionPixelSize(res)
            }
            return 0
        }

    /**
     * The message comes from the presenter; the dialog can be cancelled and OK only closes it.
     */
    override fun showVoteDialog(message: String?) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(requireContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert)
            .setCancelable(true)
            .setTitle("Спасибо за эмоцию")
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { di, _ ->
                di.dismiss()
            }
            .create()
        dialog?.show()
    }

    override fun showTooManyVotes(previousLikedEmoji: LikedClipInfo?, position: Int) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(requireContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert)
            .setCancelable(true)
            .setTitle("Слишком много голосов")
            .setMessage("Вы уже голосовали за этот клип")
            .setPositiveButton(android.R.string.ok) { di, _ ->
                flexibleAdapter.updateItem((flexibleAdapter.getItem(position) as LikemeterItem).apply {
                    previousLikedEmoji?.let { previousVoteInfo = it }
                    checkedId = -1
                })
                di.dismiss()
            }
            .create()
        dialog?.show()
    }

    /**
     * Same reset as in showTooManyVotes but without a dialog; position must point at a
     * LikemeterItem in the adapter.
     */
    override fun cancelVote(previousVote: LikedClipInfo?, position: Int) {
        flexibleAdapter.updateItem((flexibleAdapter.getItem(position) as LikemeterItem).apply {
            previousVote?.let { previousVoteInfo = it }
            checkedId = -1
        })
    }

    /**
     * Marks the item at position as no longer votable and rebinds it; an item must exist at that
     * position.
     */
    override fun disableClipVoting(position: Int) {
        flexibleAdapter.updateItem((flexibleAdapter.getItem(position) as LikemeterItem?)?.apply {
            voteDisabled = true
        }!!)
    }
}
