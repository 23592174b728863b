// Stand-in for yuyakaido CardStackView's CardStackListener: what CardStackLayoutManager reports about
// the top card.
package com.yuyakaido.android.cardstackview

import android.view.View

interface CardStackListener {
    /** The top card is dragged towards direction; ratio runs from 0 to 1 (half the width). */
    fun onCardDragging(direction: Direction, ratio: Float)

    fun onCardSwiped(direction: Direction)

    fun onCardRewound()

    /** A drag ended short of a swipe and the card went back. */
    fun onCardCanceled()

    /** view is now the top card, at adapter position position. */
    fun onCardAppeared(view: View, position: Int)

    /** The top card at position has left the stack. */
    fun onCardDisappeared(view: View, position: Int)
}
