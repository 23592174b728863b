package com.norrenor.ui.activity.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.arellomobile.mvp.MvpAppCompatActivity

/**
 * An activity whose player can go fullscreen by turning the screen to landscape.
 */
abstract class BaseRotationActivity : MvpAppCompatActivity() {

    protected var orientationBehaviour: OrientationBehaviour? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orientationBehaviour = OrientationBehaviour(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setFullscreenMode(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    open fun setFullscreenMode(enterFullscreenMode: Boolean) {}

    /**
     * Turns the screen to landscape (fullscreen) and back to portrait. Entering fullscreen needs
     * allowFullscreen; leaving it never does.
     */
    class OrientationBehaviour(private val activity: Activity) {

        var allowFullscreen: Boolean = false

        private val isFullscreen: Boolean
            get() = activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        fun toggleFullscreen() {
            if (isFullscreen) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else if (allowFullscreen) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }

        /** Back leaves fullscreen first; returns whether it did. */
        fun onBackPressed(): Boolean {
            if (!isFullscreen) return false
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
    }
}
