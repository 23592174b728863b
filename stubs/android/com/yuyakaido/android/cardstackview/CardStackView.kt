// Stand-in for yuyakaido CardStackView's CardStackView: a RecyclerView meant to run with a
// CardStackLayoutManager, which draws the cards as a stack; swipe() throws the top card away.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class CardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /** Swipes the top card to the right, or to the first allowed direction if right is not allowed. */
    fun swipe() {
        (layoutManager as? CardStackLayoutManager)?.swipeTop()
    }
}
