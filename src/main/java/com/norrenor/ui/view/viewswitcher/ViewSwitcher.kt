/*
 * Shows the views of one or more enum states and hides all the others, either at once or through a
 * 250 ms cross-fade. The secondary constructor wraps single views into sets, and convert drops
 * null entries. Construction applies visibility immediately. Each switchTo cancels any running
 * fade, then either starts a new fade or applies visibility directly, and finally records the new
 * states. An optional opacity provider scales each state's alpha, and the finish listener, when
 * set, runs after a fade ends.
 */
package com.norrenor.ui.view.viewswitcher

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

class ViewSwitcher<E : Enum<*>>(currentStates: Set<E>, private val mViewMap: Map<E, Set<View>>) {
    private var opacityProvider: ViewSwitcherOpacityProvider<E>? = null
    var mCurrentStates: Set<E> = currentStates
        private set
    /**
     * Holds the running cross-fade so the next switch or stopAnimation can cancel it; the end
     * callback clears it.
     */
    private var mAnimator: ValueAnimator? = null
    private var finishAnimationListener: Runnable? = null

    /**
     * If every view is null, convert yields an empty map and init throws.
     */
    constructor(views: Map<E, View?>, initState: E) : this(setOf(initState), convert(views))

    init {
        if (mViewMap.isEmpty() || mCurrentStates.isEmpty()) {
            throw RuntimeException("ViewSwitcher wrong constructor params")
        }
        updateVisibility(mCurrentStates)
    }

    @JvmOverloads
    fun switchTo(state: E, withAnimation: Boolean = true) {
        switchTo(setOf(state), withAnimation)
    }

    fun switchTo(states: Set<E>, withAnimation: Boolean = true) {
        // Returns only when the requested states equal the current ones; a subset hides the rest:
        // from {A, B}, switchTo(A) hides B.
        if (states == mCurrentStates) { //if same state
            return
        }
        // Going from {A, B} to {B, C}, A fades out, C fades in and B stays as it is.
        val hideStates = mCurrentStates.subtract(states)
        // Cancelling a started ValueAnimator also fires onAnimationEnd, which snaps the old fade's
        // targets to their final visibility and nulls mAnimator before the new animator is stored.
        mAnimator?.cancel()
        if (withAnimation) {
            mAnimator = crossFade(hideStates, states, ANIMATION_DURATION.toLong())
        } else {
            updateVisibility(states)
        }
        // This is set only after crossFade, because crossFade reads the old states to find which
        // views must fade in.
        mCurrentStates = states
    }

    private fun crossFade(hideStates: Set<E>, displayStates: Set<E>, duration: Long): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = duration
        val animateDisplayStates = displayStates.subtract(mCurrentStates)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            hideStates.forEach {
                val opacity = if (opacityProvider == null) 1f else opacityProvider!!.opacityForState(it)
                mViewMap[it]?.forEach { view -> view.alpha = (1f - value) * opacity }
            }
            animateDisplayStates.forEach {
                val opacity = if (opacityProvider == null) 1f else opacityProvider!!.opacityForState(it)
                mViewMap[it]?.forEach { view -> view.alpha = value * opacity }
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Every target view, kept states included, is made visible at the start; hidden
                // states become INVISIBLE only at the end.
                val visibleViews = displayStates.mapNotNull { mViewMap[it] }.flatten()
                for (visibleV in visibleViews) {
                    visibleV.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                updateVisibility(displayStates)
                updateOpacityFromProvider()
                finishAnimationListener?.run()
                mAnimator = null
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        return animator
    }

    private fun updateVisibility(visibleStates: Set<E>) {
        for ((key, value1) in mViewMap) {
            val isVisible = visibleStates.contains(key)
            // Hidden views are INVISIBLE rather than GONE, so they keep their layout space; alpha
            // is reset for shown and hidden views alike.
            val value = if (isVisible) View.VISIBLE else View.INVISIBLE
            for (v in value1) {
                v.visibility = value
                if (opacityProvider != null) {
                    v.alpha = opacityProvider!!.opacityForState(key)
                } else {
                    v.alpha = 1f
                }
            }
        }
    }

    fun setOpacityProvider(opacityProvider: ViewSwitcherOpacityProvider<E>?) {
        this.opacityProvider = opacityProvider
    }

    fun updateOpacityFromProvider() {
        if (opacityProvider != null) {
            // Only views of the current states are touched, and without a provider nothing
            // changes.
            for (state in mCurrentStates) {
                mViewMap[state]?.forEach{ view ->
                    view.alpha = opacityProvider!!.opacityForState(state)
                }
            }
        }
    }

    private fun log(str: String) {
    }

    fun stopAnimation() {
        mAnimator?.cancel()
        mAnimator = null
    }

    companion object {
        private const val ANIMATION_DURATION = 250
        /**
         * Each non-null view becomes a one-element set under its state.
         */
        private fun <E : Enum<*>> convert(views: Map<E, View?>): Map<E, MutableSet<View>> {
            val viewMap: MutableMap<E, MutableSet<View>> = HashMap()
            for (entry in views.entries) {
                val view = entry.value
                if (view == null) {
                    continue
                }
                val viewSet: MutableSet<View> = HashSet<View>()
                viewSet.add(view)
                viewMap[entry.key] = viewSet
            }
            return viewMap
        }
    }
}
