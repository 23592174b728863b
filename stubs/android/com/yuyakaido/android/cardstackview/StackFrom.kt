// Stand-in for yuyakaido CardStackView's StackFrom: which edge the cards under the top card peek out at.
package com.yuyakaido.android.cardstackview

enum class StackFrom {
    /** The cards lie exactly under the top card. */
    None,
    /** Each lower card is shifted up by the translation interval. */
    Top
}
