/*
 * Integer division drops the milliseconds, and minutes are not carried into hours: 3725000 ms
 * shows "62:05".
 */
package com.norrenor.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a time as mm:ss, e.g. setTime(83000) shows "01:23".
 */
class TimeView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setTime(ms: Int) {
        val seconds = ms / 1000
        text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
