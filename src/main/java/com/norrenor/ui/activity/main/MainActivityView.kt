/*
 * Lets the presenter show or hide the activity's retry bar.
 */
package com.norrenor.ui.activity.main

import com.arellomobile.mvp.MvpView

interface MainActivityView : MvpView {
    fun setTryAgainVisible(visible: Boolean)
}
