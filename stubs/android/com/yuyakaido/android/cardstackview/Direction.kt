// Stand-in for yuyakaido CardStackView's Direction: the ways a card can be swiped away.
package com.yuyakaido.android.cardstackview

enum class Direction {
    Left,
    Right;

    companion object {
        @JvmField
        val HORIZONTAL: List<Direction> = listOf(Left, Right)
    }
}
