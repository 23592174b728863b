package com.norrenor.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A SwipeRefreshLayout that refreshes only from the top of its list. Its child may be a container
 * around the list (a header above a RecyclerView), which itself never scrolls; so the first
 * RecyclerView inside is asked whether it can still scroll up.
 */
class SwipeRefreshTopLayout : SwipeRefreshLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun canChildScrollUp(): Boolean {
        val list = findRecyclerView(this)
        return list?.canScrollVertically(-1) ?: super.canChildScrollUp()
    }

    private fun findRecyclerView(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findRecyclerView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
