package com.norrenor.ui

import android.content.Context
import android.util.AttributeSet

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The stars list's pull-to-refresh; SwipeRefreshLayout already refreshes only while its list can't
 * scroll further up.
 */
class SwipeRefreshTopLayout : SwipeRefreshLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
