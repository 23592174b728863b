package com.norrenor.youtube

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Layout helpers for the player box. Nothing opens it as a screen, so only these statics exist.
 */
class VideoListDemoActivity {
    companion object {
        /**
         * Sets the view's width and height (px or MATCH_PARENT / WRAP_CONTENT).
         */
        @JvmStatic
        fun setLayoutSize(view: View, width: Int, height: Int) {
            val params = view.layoutParams
            params.width = width
            params.height = height
            view.layoutParams = params
        }

        /**
         * Sets the size and, inside a FrameLayout or LinearLayout, the gravity of the view.
         */
        @JvmStatic
        fun setLayoutSizeAndGravity(view: View, width: Int, height: Int, gravity: Int) {
            val params = view.layoutParams
            params.width = width
            params.height = height
            when (params) {
                is FrameLayout.LayoutParams -> params.gravity = gravity
                is LinearLayout.LayoutParams -> params.gravity = gravity
            }
            view.layoutParams = params
        }
    }
}
