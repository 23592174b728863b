/*
 * Shows the views mapped to a set of active enum states and hides the views of every other state,
 * either at once or by a cross-fade. Hidden views become INVISIBLE or GONE depending on makeGone,
 * and an optional opacity provider scales each state's alpha. A ValueAnimator drives the fade: it
 * fades out the dropped states, fades in the new ones, and sets final visibility when it ends. The
 * current states are replaced as soon as a switch is requested, not when the fade finishes.
 */
package ru.renritec.rutubeplayer.ui.view.viewswitcher

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import com.norrenor.ui.view.viewswitcher.ViewSwitcherOpacityProvider

class ViewSwitcher<E : Enum<*>> constructor(
    currentStates: Set<E>,
    private val mViewMap: Map<E, Set<View>>,
    private val makeGone: Boolean = false
) {
    var mCurrentStates: Set<E> = currentStates
        private set

    private var mAnimator: ValueAnimator? = null

    private var finishAnimationListener: Runnable? = null

    private var opacityProvider: ViewSwitcherOpacityProvider<E>? = null

    init {
        // An empty view map or an empty initial state set is rejected with a RuntimeException.
        if (mViewMap.isEmpty() || mCurrentStates.isEmpty()) {
            throw RuntimeException("ViewSwitcher wrong constructor params")
        }
        updateVisibility(mCurrentStates)
    }

    constructor(views: Map<E, View>, initState: E, makeGone: Boolean = false) :
            this(setOf(initState), convert(views), makeGone)

    @JvmOverloads
    fun switchTo(state: E, withAnimation: Boolean = true) {
        switchTo(setOf(state), withAnimation)
    }

    fun switchTo(states: Set<E>, withAnimation: Boolean = true) {
        // A switch happens only when the requested states differ from the current ones; otherwise
        // nothing changes.
        if (states == mCurrentStates) {
            return
        }

        // States that are active now but not requested are the ones faded out; states active
        // before and after are left alone.
        val deleteStates = mCurrentStates.subtract(states)
        // On Android, cancel also calls onAnimationEnd, so a running fade first applies its own
        // final visibility before the new switch starts.
        mAnimator?.cancel()
        if (withAnimation) {
            mAnimator = crossFade(
                deleteStates,
                states,
                ANIMATION_DURATION.toLong()
            )
        } else {
            updateVisibility(states)
        }

        // This runs after crossFade because crossFade reads the old mCurrentStates to find which
        // states are newly shown.
        mCurrentStates = states
    }

    private fun crossFade(
        hideStates: Set<E>,
        displayStates: Set<E>,
        duration: Long
    ): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = duration
        // Example: current {A, B}, target {B, C}, so only C fades in, A fades out, and B keeps its
        // alpha.
        val animateDisplayStates = displayStates.subtract(
            mCurrentStates
        )

        animator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            hideStates.forEach { hidingState ->
                val providerAlpha = opacityProvider?.opacityForState(hidingState) ?: 1f
                mViewMap[hidingState]?.forEach { view ->
                    view.alpha = (1f - alpha) * providerAlpha
                }
            }
            animateDisplayStates.forEach { displayingState ->
                val providerAlpha = opacityProvider?.opacityForState(displayingState) ?: 1f
                mViewMap[displayingState]?.forEach { view ->
                    view.alpha = alpha * providerAlpha
                }
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // All target views are made visible up front so fading-in views can be drawn;
                // hiding views stay visible until the end.
                displayStates.mapNotNull { mViewMap[it] }
                    .flatten().forEach { it.visibility = View.VISIBLE }
            }

            override fun onAnimationEnd(animation: Animator) {
                // Final visibility and provider alpha are set here, which also clears any alpha
                // left by the fade.
                updateVisibility(displayStates)
                updateOpacityFromProvider()
                finishAnimationListener?.run()
                mAnimator = null
            }

            override fun onAnimationCancel(animation: Animator) { }
            override fun onAnimationRepeat(animation: Animator) { }
        })
        animator.start()
        return animator
    }

    private fun updateVisibility(visibleStates: Set<E>) {
        // GONE frees the hidden views' layout space, while INVISIBLE keeps it.
        val invisibilityRule = if (makeGone) View.GONE else View.INVISIBLE
        mViewMap.forEach { (state, views) ->
            val visibilityRule =
                if (visibleStates.contains(state)) View.VISIBLE else invisibilityRule
            views.forEach {
                it.visibility = visibilityRule
                // Hidden views also get the provider's alpha, so they have it ready when shown
                // without a fade.
                if (opacityProvider != null) {
                    val alpha = opacityProvider!!.opacityForState(state)
                    it.alpha = alpha
                } else {
                    it.alpha = 1f
                }
            }
        }
    }

    fun setOpacityProvider(opacityProvider: ViewSwitcherOpacityProvider<E>?) {
        this.opacityProvider = opacityProvider
    }

    fun updateOpacityFromProvider() {
        // Without a provider, alpha is left as it is; only the views of the current states are
        // updated.
        opacityProvider ?: return
        mCurrentStates.forEach { state ->
            mViewMap[state]?.forEach { view ->
                val alpha = opacityProvider!!.opacityForState(state)
                view.alpha = alpha
            }
        }
    }

    fun stopAnimation() {
        mAnimator?.cancel()
        mAnimator = null
    }

    companion object {
        private const val ANIMATION_DURATION = 250

        /**
         * Null views are dropped, and each remaining view becomes a one-element set.
         */
        private fun <E : Enum<*>> convert(views: Map<E, View?>): Map<E, Set<View>> =
            views.filterValues { it != null }
                .mapValues { (_, view) -> setOf(view!!) }
    }
}
