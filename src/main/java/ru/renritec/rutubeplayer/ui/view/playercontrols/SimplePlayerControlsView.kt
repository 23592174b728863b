/*
 * Inflates a player controls layout chosen by resource id and forwards clicks and progress-bar
 * drags to one listener, while the player drives it through setters for position, duration,
 * errors, ads and next-video UI. Which groups of child views are shown is handed to a ViewSwitcher
 * keyed by PlayerUiState. That switcher is rebuilt by createViewSwitcher whenever fullscreenMode
 * or controlsOverlay is assigned, and each rebuild keeps the previous switcher's current states.
 * Order matters: layoutId is set before inflateViews, which looks up views, wires listeners and
 * ends by assigning fullscreenMode, which builds the first switcher. setLiveStreamMode sets a flag
 * that createViewSwitcher reads but does not rebuild the switcher itself, so the flag only affects
 * the bar layout at the next rebuild.
 */
package ru.renritec.rutubeplayer.ui.view.playercontrols

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.widget.TextViewCompat

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.URL

import ru.renritec.rutubeplayer.R
import ru.renritec.rutubeplayer.helper.formatTimeForPlayer
import ru.renritec.rutubeplayer.model.PlayButtonState
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.ui.view.PlayerSelectVideoView
import ru.renritec.rutubeplayer.ui.view.playback.PlaybackView
import ru.renritec.rutubeplayer.ui.view.viewswitcher.ViewSwitcher
import com.norrenor.ui.view.viewswitcher.ViewSwitcherOpacityProvider

/**
 * Простая вьюшка контрола для видео плеера.
 *
 * Начальное состояние [PlayerUiState.EMPTY].
 */
class SimplePlayerControlsView : FrameLayout, IPlayerControls {

    /**
     * Layout resource inflated into this view; each constructor sets it before inflateViews runs,
     * and it stays 0 only when the attribute constructor finds no rcLayout value.
     */
    private var layoutId: Int = 0

    /**
     * Its bottom margin is the only thing the fullscreenMode setter changes directly on the
     * layout.
     */
    private lateinit var container: ViewGroup

    private var playButton: ImageButton? = null
    private var fullscreenBtn: ImageButton? = null

    private var durationTV: PersistentTextView? = null
    private var progressTV: FixedSizeTextView? = null

    /**
     * Both bars share one progress listener and always receive the same progress and cache spans;
     * createViewSwitcher decides which one is visible.
     */
    private lateinit var videoPlaybackControlInner: PlaybackView
    private lateinit var videoPlaybackControlOuter: PlaybackView

    private var errorDescriptionTV: PersistentTextView? = null
    private var errorUrlTV: PersistentTextView? = null
    private var errorIV: ImageView? = null
    /**
     * Pending error-image load, disposed at the start of each setVideoError so an older image that
     * finishes late cannot replace a newer one.
     */
    private var errorImageDisposable: Disposable? = null
    private var errorButton: Button? = null
    private var errorTitle: PersistentTextView? = null

    private lateinit var adSkipTV: PersistentTextView
    private lateinit var adTimeLeftTV: PersistentTextView
    private lateinit var adWebsiteTV: PersistentTextView
    private lateinit var adPlaybackControl: PlaybackView
    private lateinit var adLayout: ViewGroup
    /**
     * Created at the end of inflateViews through the fullscreenMode setter and replaced on every
     * rebuild.
     */
    private var viewSwitcher: ViewSwitcher<PlayerUiState>? = null
    lateinit var menuBtn: ImageView

    override var listener: IPlayerControlsListener? = null

    private lateinit var prevBtn: ImageView
    private lateinit var nextBtn: ImageView
    private lateinit var playerSelectVideoView: PlayerSelectVideoView

    /**
     * True only for a live stream without DVR; createViewSwitcher skips the playback bar layout
     * changes while it is set.
     */
    private var isLiveDvrForbidden = false
    /**
     * Last link text given to errorUrlTV; compared on each error so the view is only reassigned
     * when the text differs.
     */
    var content: SpannableString? = null
    var fullscreenMode: Boolean = false
        set(value) {
            // Fullscreen drops the bottom margin to 0, otherwise it uses
            // player_extra_padding_bottom; the switcher is rebuilt afterwards because the visible
            // playback bar depends on this mode.
            field = value
            (container.layoutParams as MarginLayoutParams).also {
                it.bottomMargin = if (value) 0 else resources.getDimension(R.dimen.player_extra_padding_bottom).toInt()
                container.layoutParams = it
            }
            createViewSwitcher()
        }

    var opacityProvider: ViewSwitcherOpacityProvider<PlayerUiState>? = null
        set(value) {
            field = value
            // Applies to the current switcher only; createViewSwitcher passes the same provider to
            // every new switcher.
            viewSwitcher?.setOpacityProvider(field)
        }
    var controlsOverlay: View? = null // добавляется в контейнер основных контролов
        set(value) {
            // The old overlay is removed from the main controls container before the new one is
            // added, so assigning the same view again removes and re-adds it.
            field?.let { findViewById<ViewGroup>(R.id.pclMainContainer).removeView(field) }
            value?.let { findViewById<ViewGroup>(R.id.pclMainContainer).addView(value) }
            field = value
            createViewSwitcher()
        }

    override fun setNextVideoButtonVisible(visible: Boolean) {
        // Hidden by collapsing the height to 0 rather than by visibility; the button stays in the
        // CONTROLS_VISIBLE view set either way.
        val height = if (visible) resources.getDimension(R.dimen.playerPrevNextButtonSize).toInt() else 0
        nextBtn.layoutParams.height = height
        nextBtn.requestLayout()
    }

    override fun setPreviousVideoButtonVisible(visible: Boolean) {
        val height = if (visible) resources.getDimension(R.dimen.playerPrevNextButtonSize).toInt() else 0
        prevBtn.layoutParams.height = height
        prevBtn.requestLayout()
    }

    override fun setVideoError(error: PlayerControlsError) {
        errorDescriptionTV?.apply { textFiltered = error.descriptionText }

        val imageUrl = error.imageUrl
        // Any previous load is cancelled before deciding whether to start a new one.
        errorImageDisposable?.dispose()
        // The image is decoded on the io scheduler and set on the main thread. On failure the
        // trace is printed and errorIV is cleared.
        if (imageUrl != null && !imageUrl.isNullOrBlank()) {
            // картинка ошибки грузится в фоне
            errorImageDisposable = Single.fromCallable<Bitmap> { URL(error.imageUrl).openStream().use { BitmapFactory.decodeStream(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<Bitmap> { bitmap -> errorIV?.setImageBitmap(bitmap) },
                    Consumer<Throwable> { it.printStackTrace(); errorIV?.setImageDrawable(null) }
                )
        } else {
            // No image URL: the old image is cleared at once.
            errorIV?.setImageDrawable(null)
        }

        val buttonText = error.buttonText
        val isButtonVisible = buttonText != null
        val urlText = error.urlText
        // The link shows only when there is no button text and the URL text is not blank; for
        // example buttonText "Retry" hides the link even when urlText is set.
        if (isButtonVisible || urlText == null || urlText.isNullOrBlank()) {
            errorUrlTV?.visibility = View.GONE
        } else {
            errorUrlTV?.visibility = View.VISIBLE
            val spanned = SpannableString(urlText).apply {
                if (error.urlUnderline) {
                    // Underline covers the whole text, from 0 to its length.
                    setSpan(UnderlineSpan(), 0, length, 0)
                }
            }
            if (content != spanned) {
                content = spanned
                errorUrlTV?.text = spanned
            }
        }

        // The title needs only a non-null buttonText, while the button also needs it non-blank, so
        // buttonText "" shows the title and hides the button.
        errorTitle?.visibility = if (isButtonVisible) View.VISIBLE else View.GONE
        if (!isButtonVisible || buttonText == null || buttonText.isNullOrBlank()) {
            errorButton?.visibility = View.GONE
        } else {
            errorButton?.visibility = View.VISIBLE
        }
    }

    override fun setAdSkipSeconds(seconds: Int) {
        // Zero or negative seconds means skipping is allowed: the view becomes clickable with the
        // big "skip" text; a positive count removes the click handler and shows the small
        // countdown text.
        if (seconds <= 0) {
            adSkipTV.setOnClickListener { listener?.onAdSkipClicked() }
            adSkipTV.textFiltered = adSkipTV.context.getString(R.string.skip)
            val textSize = resources.getDimension(R.dimen.ad_skip_big_text_size)
            adSkipTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        } else {
            adSkipTV.setOnClickListener(null)
            adSkipTV.textFiltered = resources.getString(R.string.skipAfter, seconds)
            val textSize = resources.getDimension(R.dimen.ad_skip_small_text_size)
            adSkipTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    override fun setAdTimeLeft(seconds: Int?) {
        // Formats minutes and zero-padded seconds with a trailing space, e.g. 125 gives "2:05 ";
        // null gives an empty string, and either way the result fills the R.string.ad template.
        val timeLeft: CharSequence = if (seconds == null) "" else String.format("%d:%02d ", seconds / 60, seconds % 60)
        val string = resources.getString(R.string.ad, timeLeft)
        adTimeLeftTV.textFiltered = string
    }

    override fun setAdProgress(adProgress: Float, cacheProgress: Float) {
        adPlaybackControl.progress = adProgress
    }

    override fun setAdSkipButtonVisible(closeAdButtonVisible: Boolean) {
        adSkipTV.visibility = if (closeAdButtonVisible) View.VISIBLE else View.GONE
    }

    override fun setAdLinkVisible(canOpenLink: Boolean) {
        adWebsiteTV.visibility = if (canOpenLink) View.VISIBLE else View.GONE
    }

    override fun setAdLinkText(text: String?) {
        // A null text falls back to the default website label resource.
        text?.let { adWebsiteTV.textFiltered = it } ?: adWebsiteTV.setText(R.string.ad_provider_website)
    }

    fun updateOpacityFromProvider() { viewSwitcher?.updateOpacityFromProvider() }

    override fun setAdPlaybackVisible(visible: Boolean) {
        adPlaybackControl.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setAdTimeLeftVisible(visible: Boolean) {
        adTimeLeftTV.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun startNextVideoAnimation() {
        playerSelectVideoView.setProgressState(PlayerSelectVideoView.ProgressState.RUN)
    }

    override fun stopNextVideoAnimation() {
        playerSelectVideoView.setProgressState(PlayerSelectVideoView.ProgressState.STOP)
    }

    override fun setTitleAndAuthor(title: String?, author: String?) {
        playerSelectVideoView.setTitle(title ?: "")
        playerSelectVideoView.setAuthor(author ?: "")
    }

    /**
     * Programmatic constructor taking the layout to inflate directly.
     */
    constructor(ctx: Context, layoutId: Int) : super(ctx) {
        this.layoutId = layoutId
        inflateViews()
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        // Reads rcLayout from XML, keeping the current layoutId when the attribute is absent.
        context.obtainStyledAttributes(attrs, R.styleable.SimplePlayerControlsView).also {
            layoutId = it.getResourceId(R.styleable.SimplePlayerControlsView_rcLayout, layoutId)
            it.recycle()
        }
        inflateViews()
    }

    /**
     * Every view used later with !! (errorTitle, errorDescriptionTV, errorUrlTV, errorButton,
     * playButton) must exist in the inflated layout, or construction or later calls throw.
     */
    private fun inflateViews() {
        LayoutInflater.from(context)
            .inflate(layoutId, this)

        container = findViewById(R.id.pclContainerWithMottomMargin)
        playButton = findViewById(R.id.pclPlayPause)
        fullscreenBtn = findViewById(R.id.plcFullscreen)
        durationTV = findViewById(R.id.pclDurationTime)
        progressTV = findViewById(R.id.pclProgressTime)
        videoPlaybackControlInner = findViewById(R.id.pclPlaybackInner)
        videoPlaybackControlOuter = findViewById(R.id.pclPlaybackOuter)

        errorDescriptionTV = findViewById(R.id.pelDescription)
        errorUrlTV = findViewById(R.id.pelLink)
        errorIV = findViewById(R.id.pelImage)
        errorButton = findViewById(R.id.pelButton)
        errorTitle = findViewById(R.id.pelTitle)
        adLayout = findViewById(R.id.pclAdControls)
        adSkipTV = findViewById(R.id.palSkipBtn)
        adPlaybackControl = findViewById(R.id.palPlayback)
        adTimeLeftTV = findViewById(R.id.palTimeLeft)
        adWebsiteTV = findViewById(R.id.palWebsite)
        menuBtn = findViewById(R.id.poMenuBtn)
        menuBtn.setOnClickListener {
            listener?.onMenuClick()
        }

        prevBtn = findViewById(R.id.poPrevious)
        nextBtn = findViewById(R.id.poNext)
        playerSelectVideoView = findViewById(R.id.pclNextVideo)

        // One listener serves both bars: a release reports onProgressIndicatorRelease and a drag
        // reports onProgressIndicatorDragging, each with the bar's progress value.
        val onProgressChangeListener = object : PlaybackView.ProgressListener {
            override fun onProgressChange(prgrs: Float) {
                listener?.onProgressIndicatorRelease(prgrs)
            }

            override fun onIndicatorIsDragging(prgrs: Float) {
                listener?.onProgressIndicatorDragging(prgrs)
            }
        }
        videoPlaybackControlInner.progressListener = onProgressChangeListener
        videoPlaybackControlOuter.progressListener = onProgressChangeListener

        errorUrlTV?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onErrorClick()
            }
        })
        errorButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onErrorClick()
            }
        })

        fullscreenBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onFullscreenClick()
            }
        })

        playButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onPlayButtonClick()
            }
        })

        adWebsiteTV.setOnClickListener { listener?.onAdWebPageClicked() }

        prevBtn.setOnClickListener { listener?.onPreviousVideoClick() }
        nextBtn.setOnClickListener { listener?.onNextVideoClick() }
        playerSelectVideoView.setListener(object : PlayerSelectVideoView.IPlayerSelectVideoListener {
            override fun onSelectVideoCloseClick() {
                listener?.onSelectVideoCloseClick()
            }

            override fun onSelectVideoStartClick() {
                listener?.let { it.onSelectVideoStartClick() }
            }
        })

        // Auto-size ranges are given in pixels converted from dp with a 1px step, e.g. the title
        // shrinks from 20dp down to 4dp to fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            errorTitle!!, dpToPx(4f), dpToPx(20f), 1, TypedValue.COMPLEX_UNIT_PX
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            errorDescriptionTV!!, dpToPx(12f), dpToPx(14f), 1, TypedValue.COMPLEX_UNIT_PX
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            errorUrlTV!!, dpToPx(3f), dpToPx(14f), 1, TypedValue.COMPLEX_UNIT_PX
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            errorButton!!, dpToPx(3f), dpToPx(14f), 1, TypedValue.COMPLEX_UNIT_PX
        )
        // Assigning through the setter sets the margin and builds the first ViewSwitcher; it has
        // to run after all lookups because createViewSwitcher reads prevBtn, nextBtn, playButton
        // and the playback bars.
        fullscreenMode = false
    }

    private fun dpToPx(dp: Float): Int {
        // Rounds dp times screen density, e.g. density 2.75 turns 4dp into 11px.
        return Math.round((dp * context.resources.displayMetrics.density))
    }

    private fun createViewSwitcher() {
        val errorView = findViewById<View>(R.id.pclError)
        val loadingView = findViewById<ProgressBar>(R.id.pclLoading)
        val mainControls = findViewById<View>(R.id.pclMainContainer)
        val playerSelectViewGroup = findViewById<View>(R.id.pclNextVideo)
        // The old switcher's animation is stopped before it is replaced.
        viewSwitcher?.stopAnimation()

        // Base set for CONTROLS_VISIBLE; the outer playback bar may be added below.
        val controlsState = hashSetOf<View>(mainControls, prevBtn, nextBtn)

        // With a live stream without DVR, the bars' width and visibility are left as they are and
        // the outer bar is not added to the controls set.
        if (!isLiveDvrForbidden) {
            val playbackParams = videoPlaybackControlOuter.layoutParams
            // Fullscreen collapses the outer bar to width 0 and shows the inner one; otherwise the
            // outer bar spans the full width, joins the controls set and the inner bar is gone.
            if (fullscreenMode) {
                playbackParams.width = 0
                videoPlaybackControlInner.visibility = View.VISIBLE
            } else {
                controlsState.add(videoPlaybackControlOuter)
                playbackParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                videoPlaybackControlInner.visibility = View.GONE
            }
            videoPlaybackControlOuter.layoutParams = playbackParams
        }

        val setMap: Map<PlayerUiState, Set<View>> = mapOf(
            PlayerUiState.LOADING to setOf(loadingView),
            PlayerUiState.ERROR to setOf(errorView),
            PlayerUiState.CONTROLS_VISIBLE to controlsState,
            PlayerUiState.AD to setOf(adLayout),
            PlayerUiState.PLAY_PAUSE to setOf(playButton!!),
            PlayerUiState.EMPTY to emptySet(),
            PlayerUiState.NEXT_VIDEO to setOf(playerSelectViewGroup)
        )
        // The new switcher starts in the old one's states, or EMPTY on the first build.
        val currentStates = viewSwitcher?.mCurrentStates ?: setOf(PlayerUiState.EMPTY)
        viewSwitcher = ViewSwitcher(currentStates, setMap)
        viewSwitcher?.setOpacityProvider(opacityProvider)
    }

    override fun switchToState(newStates: Set<PlayerUiState>) {
        // Throws if no switcher exists, though construction always builds one.
        viewSwitcher!!.switchTo(newStates)
    }

    override fun setPlayButtonState(pause: PlayButtonState) {
        // Any other state leaves the icon unchanged.
        when (pause) {
            PlayButtonState.PLAY -> playButton!!.setImageResource(R.drawable.ic_play)
            PlayButtonState.PAUSE -> playButton!!.setImageResource(R.drawable.ic_pause)
            else -> {
            }
        }
    }

    override fun setVideoProgress(progress: Float) {
        videoPlaybackControlInner.progress = progress
        videoPlaybackControlOuter.progress = progress
    }

    override fun setLiveStreamMode(isLive: Boolean, dvrAllowed: Boolean) {
        // Bars and position are hidden only for live without DVR, while duration is hidden for any
        // live stream; isLive true with dvrAllowed true keeps the bars but hides the duration.
        isLiveDvrForbidden = isLive && !dvrAllowed
        videoPlaybackControlOuter.isHidden = isLiveDvrForbidden
        videoPlaybackControlInner.isHidden = isLiveDvrForbidden
        progressTV?.visibility = if (isLiveDvrForbidden) View.INVISIBLE else View.VISIBLE
        durationTV?.visibility = if (isLive) View.INVISIBLE else View.VISIBLE
    }

    override fun setVideoDuration(millis: Long) {
        val text = formatTimeForPlayer(millis)
        // Duration goes through textFiltered while position uses setText.
        durationTV!!.textFiltered = text
    }

    override fun setVideoPosition(millis: Long) {
        val text = formatTimeForPlayer(millis)
        progressTV!!.setText(text)
    }

    /**
     * Both bars get the same span list.
     */
    override fun setCacheSpans(spans: List<RtCacheSpan>) {
        videoPlaybackControlInner.setCacheSpans(spans)
        videoPlaybackControlOuter.setCacheSpans(spans)
    }
}
