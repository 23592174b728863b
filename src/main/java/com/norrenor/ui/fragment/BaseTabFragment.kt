/*
 * Base fragment that sizes an optional padding view to the system status bar height. It tints that
 * view and an optional colored view with the color from a BaseParams read from the "PAYLOAD"
 * argument. Subclasses choose these views and the padding rule through open members, and
 * onViewCreated reads all of them, so they must already return the right values at that point.
 */
package com.norrenor.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.muz_tv.app.R
import java.io.Serializable

abstract class BaseTabFragment : RtMvpAppCompatFragment() {

    open fun getColoredView(): View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getToolbarPaddingView()?.let {
            it.layoutParams?.let {
                // When padding is not needed, the height becomes 0, which collapses the view.
                it.height = if (needStatusBarPadding()) statusBarHeight else 0
            }
        }

        // No color is applied when the arguments are missing or the payload is not a BaseParams.
        params?.color?.let { color ->
            getToolbarPaddingView()?.setBackgroundColor(color)
            getColoredView()?.setBackgroundColor(color)
        }
    }

    protected open fun needStatusBarPadding(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    protected open fun getToolbarPaddingView(): View? = view?.findViewById(R.id.statusPaddingView)

    protected open val params get() = arguments?.getSerializable("PAYLOAD") as? BaseParams

    private val statusBarHeight: Int
        get() {
            var result = 0
            // The platform status_bar_height dimen is looked up by name; an id of 0 means it was
            // not found, and the height stays 0.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

    /**
     * Serializable, so it can be stored in the fragment's arguments Bundle.
     */
    open class BaseParams(val color: Int) : Serializable
}
