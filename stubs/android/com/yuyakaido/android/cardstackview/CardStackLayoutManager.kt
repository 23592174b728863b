// Stand-in for yuyakaido CardStackView's CardStackLayoutManager: a small working card stack on
// RecyclerView. The card at topPosition lies on top with up to two cards under it; a horizontal drag
// moves the top card, and letting go past a quarter of the width (or CardStackView.swipe()) throws it
// away, after which the next card is on top. Everything is reported to the CardStackListener.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs
import kotlin.math.min

class CardStackLayoutManager(
    context: Context?,
    private val listener: CardStackListener
) : RecyclerView.LayoutManager() {

    /** Adapter position of the card on top; cards before it have been swiped away. */
    var topPosition = 0
        private set

    private val density = context?.resources?.displayMetrics?.density ?: 1f
    private var stackFrom = StackFrom.None
    private var translationInterval = 8f
    private var directions: List<Direction> = Direction.HORIZONTAL
    private var canScrollHorizontal = true

    /** How far the top card has been dragged sideways, in px. */
    private var dragX = 0f
    private var swiping = false
    private var appearedPosition = RecyclerView.NO_POSITION
    private var recyclerView: RecyclerView? = null

    fun setStackFrom(stackFrom: StackFrom) {
        this.stackFrom = stackFrom
        requestLayout()
    }

    /** Shift between stacked cards, in dp. */
    fun setTranslationInterval(translationInterval: Float) {
        this.translationInterval = translationInterval
        requestLayout()
    }

    fun setDirections(directions: List<Direction>) {
        this.directions = directions
    }

    fun setCanScrollHorizontal(canScrollHorizontal: Boolean) {
        this.canScrollHorizontal = canScrollHorizontal
    }

    /** Cards here are only dragged sideways. */
    fun setCanScrollVertical(canScrollVertical: Boolean) {}

    /** This stand-in draws no swipe overlays. */
    fun setOverlayInterpolator(overlayInterpolator: Interpolator) {}

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView = null
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        topPosition = 0
        dragX = 0f
        appearedPosition = RecyclerView.NO_POSITION
        removeAllViews()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        // The lowest card is added first, so the top card is drawn over the others.
        val last = min(state.itemCount, topPosition + VISIBLE_COUNT) - 1
        for (position in last downTo topPosition) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(
                view, paddingLeft, paddingTop,
                paddingLeft + getDecoratedMeasuredWidth(view), paddingTop + getDecoratedMeasuredHeight(view)
            )
            val depth = position - topPosition
            view.translationX = if (depth == 0) dragX else 0f
            view.translationY = if (stackFrom == StackFrom.Top) -translationInterval * density * depth else 0f
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val position = topPosition
        if (position == appearedPosition) return
        val view = findViewByPosition(position) ?: return
        appearedPosition = position
        // Reported after the layout pass, so the listener may touch the adapter.
        recyclerView?.post { listener.onCardAppeared(view, position) }
    }

    override fun canScrollHorizontally(): Boolean =
        canScrollHorizontal && !swiping && topPosition < itemCount

    // Cards here are only dragged sideways.
    override fun canScrollVertically(): Boolean = false

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val top = findViewByPosition(topPosition) ?: return 0
        dragX = (dragX - dx).coerceIn(-width.toFloat(), width.toFloat())
        top.translationX = dragX
        if (dragX != 0f) {
            listener.onCardDragging(directionOf(dragX), min(1f, abs(dragX) / (width / 2f)))
        }
        return dx
    }

    override fun onScrollStateChanged(state: Int) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || swiping || dragX == 0f) return
        val direction = directionOf(dragX)
        if (abs(dragX) > width / 4f && direction in directions) {
            swipeTop(direction)
        } else {
            dragX = 0f
            findViewByPosition(topPosition)?.animate()?.translationX(0f)?.setDuration(ANIMATION_MS)?.start()
            listener.onCardCanceled()
        }
    }

    /** Swipes the top card to the right, or to the first allowed direction if right is not allowed. */
    internal fun swipeTop() {
        swipeTop(if (Direction.Right in directions) Direction.Right else directions.first())
    }

    private fun swipeTop(direction: Direction) {
        if (swiping) return
        val view = findViewByPosition(topPosition) ?: return
        swiping = true
        val target = (if (direction == Direction.Left) -1.5f else 1.5f) * width
        view.animate().translationX(target).setDuration(ANIMATION_MS).withEndAction {
            swiping = false
            dragX = 0f
            val position = topPosition
            listener.onCardDisappeared(view, position)
            topPosition = position + 1
            listener.onCardSwiped(direction)
            requestLayout()
        }.start()
    }

    private fun directionOf(x: Float) = if (x < 0) Direction.Left else Direction.Right

    private companion object {
        const val VISIBLE_COUNT = 3
        const val ANIMATION_MS = 200L
    }
}
