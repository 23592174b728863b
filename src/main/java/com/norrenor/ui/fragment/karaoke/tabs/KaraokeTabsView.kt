/*
 * Marker view contract for the tabs screen that declares no commands.
 */
package com.norrenor.ui.fragment.karaoke.tabs

import com.arellomobile.mvp.MvpView

interface KaraokeTabsView : MvpView {
}
