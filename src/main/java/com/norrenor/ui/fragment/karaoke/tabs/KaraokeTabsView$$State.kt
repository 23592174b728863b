/*
 * View state for the tabs screen, which has no view methods and so queues no commands.
 */
package com.norrenor.ui.fragment.karaoke.tabs

import com.arellomobile.mvp.viewstate.MvpViewState

class `KaraokeTabsView$$State` : MvpViewState<KaraokeTabsView>(), KaraokeTabsView
