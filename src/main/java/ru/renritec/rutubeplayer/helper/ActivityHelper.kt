/*
 * Android display helpers that check whether on-screen navigation keys take up screen pixels,
 * estimate the physical screen diagonal in inches, and show or hide the system bars. Each function
 * is standalone and shares no state. Callers pass in the Context, WindowManager or Activity to
 * query.
 */
package ru.renritec.rutubeplayer.helper

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import kotlin.math.sqrt

fun hasSoftKeys(c: Context, windowManager: WindowManager): Boolean {
    var hasNavigationBar = false
    // On API 17 and up, the full physical size from getRealMetrics is compared with the usable
    // size from getMetrics, and any gap is treated as a navigation bar. Example: real 1080x1920
    // and usable 1080x1794 gives true.
    if (Build.VERSION.SDK_INT >= 17) {
        val display = windowManager.defaultDisplay

        val realDisplayMetrics = DisplayMetrics()
        display.getRealMetrics(realDisplayMetrics)

        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels

        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)

        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels

        hasNavigationBar = realWidth - displayWidth > 0 || realHeight - displayHeight > 0
    } else {
        // On older APIs, a device with neither a hardware menu key nor a back key is taken to have
        // on-screen keys.
        val hasMenuKey = ViewConfiguration.get(c).hasPermanentMenuKey()
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        hasNavigationBar = !hasMenuKey && !hasBackKey
    }
    return hasNavigationBar
}

fun getScreenDiagonalInches(windowManager: WindowManager): Float {
    val displayMetrics = DisplayMetrics()
    // getMetrics gives the usable area, so a visible navigation bar makes the result slightly
    // smaller than the real panel.
    windowManager.defaultDisplay.getMetrics(displayMetrics)

    // Calculate the screen diagonal based on the Pythagorean theorem
    val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
    // Example: 1080 px wide at 480 dpi is 2.25 in and 1920 px high at 480 dpi is 4 in, which gives
    // a diagonal of about 4.59 in.
    val xInches = displayMetrics.widthPixels / displayMetrics.xdpi
    val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble()).toFloat()

    return diagonalInches
}

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@Suppress("DEPRECATION")
fun setSystemUiHidden(isHidden: Boolean, activity: Activity) {
    if (isHidden) {
        val flags: Int
        // Only KitKat and later add SYSTEM_UI_FLAG_IMMERSIVE, so that the bars stay hidden while
        // the user touches the screen. Older versions get the same set without it.
        flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or  //lay out behind the navigation bar
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or   //lay out behind the statusbar
                    View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or     //hide navigation bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN or          // hide statusbar
                    View.SYSTEM_UI_FLAG_IMMERSIVE
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or  //lay out behind the navigation bar
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or   //lay out behind the statusbar
                    View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or     //hide navigation bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN             // hide statusbar
        }
        activity.window.decorView.systemUiVisibility = flags
    } else {
        // Zero clears every flag set above, which brings back the status and navigation bars.
        activity.window.decorView.systemUiVisibility = 0
    }
}
