/*
 * Builds the next-video card in code in init: a centred column of title, author and start button,
 * plus a close button in the top end corner. Taps reach the listener, which is set later.
 * setProgressState drives the ring around the start button: RUN restarts a five-second countdown
 * whose natural end calls onSelectVideoStartClick, and STOP resets the ring to zero. Each call
 * first cancels any running countdown, and a cancelled countdown does not start the video.
 */
package ru.renritec.rutubeplayer.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.renritec.rutubeplayer.R

/**
 * The next video's card shown when a video ends: title, author, a start button ringed by a
 * countdown, and a close button. A countdown run to its end starts the next video.
 */
class PlayerSelectVideoView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * onSelectVideoStartClick comes both from a tap on the start button and from a countdown that
     * runs out.
     */
    interface IPlayerSelectVideoListener {
        fun onSelectVideoCloseClick()
        fun onSelectVideoStartClick()
    }

    enum class ProgressState { RUN, STOP }

    /**
     * Taps and countdown ends do nothing while no listener is set.
     */
    private var listener: IPlayerSelectVideoListener? = null
    private val titleTV = TextView(context)
    private val authorTV = TextView(context)
    private val progressView = DonutProgressView(context)
    /**
     * Holds the one running countdown, if any; setProgressState replaces it on each call.
     */
    private var animator: ValueAnimator? = null

    init {
        // 56 dp in pixels; at density 2.0 this is 112.
        val size = (56 * resources.displayMetrics.density).toInt()
        // The ring and the play icon share one size in one frame, so the ring encloses the icon
        // and a tap anywhere on it starts.
        val startButton = FrameLayout(context).apply {
            addView(progressView, LayoutParams(size, size))
            addView(ImageView(context).apply { setImageResource(R.drawable.ic_play) }, LayoutParams(size, size))
            setOnClickListener { listener?.onSelectVideoStartClick() }
        }
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(titleTV)
            addView(authorTV)
            addView(startButton)
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setOnClickListener { listener?.onSelectVideoCloseClick() }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
    }

    fun setListener(listener: IPlayerSelectVideoListener?) {
        this.listener = listener
    }

    fun setTitle(title: String) {
        titleTV.text = title
    }

    fun setAuthor(author: String) {
        authorTV.text = author
    }

    fun setProgressState(state: ProgressState) {
        // Cancelling calls onAnimationCancel and then onAnimationEnd, so the old countdown's flag
        // stops it from starting the video.
        animator?.cancel()
        animator = null
        // Both RUN and STOP begin from an empty ring.
        progressView.progress = 0f
        if (state == ProgressState.RUN) {
            // Runs the ring from 0 to its max over COUNTDOWN_MILLIS.
            animator = ValueAnimator.ofFloat(0f, progressView.max.toFloat()).apply {
                duration = COUNTDOWN_MILLIS
                addUpdateListener { progressView.progress = it.animatedValue as Float }
                addListener(object : AnimatorListenerAdapter() {
                    // Each countdown gets its own listener object, so the flag belongs to that
                    // countdown alone.
                    private var cancelled = false
                    override fun onAnimationCancel(animation: Animator) {
                        cancelled = true
                    }

                    // onAnimationEnd also follows a cancel, and only an uncancelled end starts the
                    // next video.
                    override fun onAnimationEnd(animation: Animator) {
                        if (!cancelled) listener?.onSelectVideoStartClick()
                    }
                })
                start()
            }
        }
    }

    private companion object {
        const val COUNTDOWN_MILLIS = 5000L
    }
}
