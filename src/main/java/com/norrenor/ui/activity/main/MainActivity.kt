/*
 * Hosts a main content fragment and a video player box, lays the box out for portrait, landscape
 * and fullscreen, and slides a network-error bar in and out. Dependencies are injected at
 * construction, so onCreate can add both fragments on a fresh start and subscribe to the two
 * player managers, which onDestroy undoes. onStart re-reads the fragment references that layout()
 * then uses, and layout() runs again on every configuration or fullscreen change. Back presses go
 * first to the video box, then to the top web page, the orientation behaviour and the main
 * fragment's stack.
 */
package com.norrenor.ui.activity.main

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.youtube.player.YouTubePlayer
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.players.VideoManager
import com.norrenor.model.players.YoutubeManager
import com.norrenor.ui.activity.base.BaseRotationActivity
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.utils.dpToPx
import com.norrenor.utils.videowebview.WebBackPressedListener
import com.norrenor.youtube.VideoFragment
import com.norrenor.youtube.VideoListDemoActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseRotationActivity(), MainActivityView, YouTubePlayer.OnFullscreenListener {

    @Inject
    lateinit var youtubeManager: YoutubeManager

    @Inject
    lateinit var videoManager: VideoManager

    @InjectPresenter
    internal lateinit var presenter: MainActivityPresenter

    @ProvidePresenter
    internal fun providePresenter(): MainActivityPresenter = MainActivityPresenter()

    // Set only by the player's onFullscreen callback; layout() reads it to pick fullscreen sizing
    // and to hide the close button.
    private var isFullscreen: Boolean = false

    // Held so that a new error-bar animation can cancel one still running instead of both writing
    // the same margin.
    private var valueAnimator: ValueAnimator? = null

    // Both references are refreshed in onStart from the fragment manager and stay null before it
    // runs.
    private var mainFragment: MainFragment? = null
    private var videoFragment: VideoFragment? = null

    // Injection runs in the constructor, before onCreate, so the managers exist when onCreate
    // subscribes to them.
    init {
        MuzApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState_: Bundle?) {
        // Copied into a var because the parameter is read-only and may need clearing below.
        var savedInstanceState = savedInstanceState_

        // Saved state is ignored on the first launch of the process
        if (isFirstLaunch) {
            if (savedInstanceState != null) {
                savedInstanceState = null
            }
        }
        // The flag lives in the companion object, so only the first activity instance in the
        // process drops its saved state; later ones, such as after recreation, keep it.
        isFirstLaunch = false


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        window?.setBackgroundDrawableResource(R.color.white_activity_background)

        // Fragments are added only when nothing is restored; otherwise the fragment manager brings
        // back the earlier ones.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(com.muz_tv.app.R.id.mainFragmentContainer, MainFragment())
                    .commitAllowingStateLoss()
            // The tag is the class's simple name, so the player fragment can also be found by tag.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.youtubeFragmentContainer,
                            VideoFragment(),
                            VideoFragment::class.java.simpleName
                    ).commitAllowingStateLoss()
        }

        // FLAG_TRANSLUCENT_STATUS exists only from API 19 on.
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // Both the error view and its button trigger the same retry.
        atNetworkError.setOnClickListener { presenter.onTryAgain() }
        atNeterrButton.setOnClickListener { presenter.onTryAgain() }

        // Paired with the unsubscribe calls in onDestroy.
        videoManager.subsrcribe(this)
        youtubeManager.subsrcribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        videoManager.unsubsrcribe(this)
        youtubeManager.unsubsrcribe(this)
    }

    override fun onStart() {
        super.onStart()
        mainFragment = supportFragmentManager.findFragmentById(com.muz_tv.app.R.id.mainFragmentContainer) as MainFragment?
        videoFragment = supportFragmentManager.findFragmentById(R.id.youtubeFragmentContainer) as VideoFragment?
        layout()
    }

    override fun onBackPressed() {
        // An open video box takes the press: in landscape it only turns the screen to portrait, in
        // portrait it closes the box.
        val bottombarVisible = videoBox.visibility == View.VISIBLE
        if (bottombarVisible) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            } else
                onClickClose(videoBox)

            return
        }
        // Only the main fragment's topmost child is asked to handle the press.
        val topFragment = mainFragment?.childFragmentManager?.fragments?.last()
        if (topFragment is WebBackPressedListener && topFragment.onBackPressed())
            return
        // A null behaviour counts as not handled, as does a null main fragment below.
        if (orientationBehaviour?.onBackPressed() ?: false)
            return
        if (mainFragment?.let { it.popFragment() } ?: false)
            return
        super.onBackPressed()
    }

    override fun setFullscreenMode(enterFullscreenMode: Boolean) {
        mainFragment?.setFullscreenMode(enterFullscreenMode)
    }

    // With no orientation behaviour, this does nothing and returns Unit.
    fun toggleFullscreen() = orientationBehaviour?.toggleFullscreen() ?: Unit
    // Reads false and ignores writes when there is no orientation behaviour.
    var allowFullscreen: Boolean
        get() = orientationBehaviour?.allowFullscreen ?: false
        set(value) {
            orientationBehaviour?.allowFullscreen = value
        }

    // Animates the content container's bottom margin from its current value to the error height
    // (or 0) over 250 ms while the bar moves by the same amount. With a 48 px bar being shown, the
    // margin goes 0 to 48 and translationY goes 48 to 0. Starting from the current margin lets a
    // reversal mid-animation continue smoothly.
    override fun setTryAgainVisible(visible: Boolean) {
        val params = mainFragmentContainer.layoutParams as RelativeLayout.LayoutParams
        val errorViewHeight = resources.getDimension(R.dimen.network_error_height).toInt()
        val startHeight: Int = params.bottomMargin
        val endHeight: Int = if (visible) errorViewHeight else 0

        valueAnimator?.cancel()

        valueAnimator = ValueAnimator.ofInt(startHeight, endHeight)
        valueAnimator?.interpolator = DecelerateInterpolator()
        valueAnimator?.duration = 250
        valueAnimator?.addUpdateListener { animation ->
            val height = animation.animatedValue as Int
            params.bottomMargin = height
            mainFragmentContainer.requestLayout()
            // Keeps the bar's top edge against the container's shrinking bottom.
            atNetworkError.translationY = errorViewHeight.toFloat() - height.toFloat()
        }
        valueAnimator?.start()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation may have changed, so the video box is resized.
        layout()
    }

    override fun onFullscreen(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        layout()
    }

    // Pauses playback and slides the box down by its own height in 300 ms. INVISIBLE keeps the
    // box's measured height, which openVideo reads to place it off screen.
    fun onClickClose(view: View) {
        videoFragment?.pause()
        videoBox.animate().translationYBy(videoBox.height.toFloat()).setDuration(300).withEndAction {
            videoBox.visibility = View.INVISIBLE
        }
    }

    fun openVideo(id: String) {
        // Radio playback is paused before the video starts.
        mainFragment?.presenter?.pauseRadio()

        videoFragment?.setVideoId(id)
        if (videoBox.visibility != View.VISIBLE) {
            // A hidden box in portrait is first placed one height below its spot. With a height of
            // 300, translationY becomes 300 and then animates to 0.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                videoBox.translationY = videoBox.height.toFloat()
        }
        videoBox.visibility = View.VISIBLE
        // Also covers a box closed in landscape, whose offset was left by onClickClose.
        if (videoBox.translationY > 0) {
            videoBox.animate().translationY(0f).setDuration(300)
        }
    }


    private fun layout() {
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // The close button is hidden in fullscreen.
        closeButton.visibility = if (isFullscreen) View.GONE else View.VISIBLE

        val displayMetrics = resources.displayMetrics
        if (isFullscreen) {
            // Fullscreen and landscape clear any offset. Portrait keeps it, so a closed box stays
            // off screen.
            videoBox.translationY = 0f
            VideoListDemoActivity.setLayoutSize(videoFragment!!.view!!, MATCH_PARENT, MATCH_PARENT)
            VideoListDemoActivity.setLayoutSizeAndGravity(videoBox, MATCH_PARENT, MATCH_PARENT, Gravity.TOP or Gravity.LEFT)
        } else {
            if (isPortrait) {
                VideoListDemoActivity.setLayoutSize(videoFragment!!.view!!, MATCH_PARENT, WRAP_CONTENT)
                VideoListDemoActivity.setLayoutSizeAndGravity(videoBox, MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM)
            } else {
                videoBox.translationY = 0f
                // The box takes three quarters of the screen width minus 5 dp. If the width comes
                // out as 1280 and the 5 dp as 10, otherWidth = 1280 - 320 - 10 = 950.
                val width = dpToPx(resources.configuration.screenWidthDp, displayMetrics)
                val otherWidth = width - width / 4 - dpToPx(5, displayMetrics)
                VideoListDemoActivity.setLayoutSize(videoFragment!!.view!!, otherWidth, WRAP_CONTENT)
                VideoListDemoActivity.setLayoutSizeAndGravity(videoBox, otherWidth, WRAP_CONTENT, Gravity.RIGHT or Gravity.CENTER_VERTICAL)
            }
        }
    }

    companion object {
        /**
         * Process-wide, so it is reset only when the process restarts.
         */
        private var isFirstLaunch = true
    }
}
