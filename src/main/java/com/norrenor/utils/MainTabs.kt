/*
 * Lists the five main tabs; ordinals follow declaration order, with CHARTS at 0.
 */
package com.norrenor.utils

enum class MainTabs {
    CHARTS,
    RADIO,
    FEED,
    TV_PROGRAM,
    MORE
}
