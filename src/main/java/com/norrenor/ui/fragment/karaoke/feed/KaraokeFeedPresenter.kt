package com.norrenor.ui.fragment.karaoke.feed

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.RtNetworkExecutor
import javax.inject.Inject

@InjectViewState
class KaraokeFeedPresenter : MvpPresenter<KaraokeFeedView>() {

    @Inject lateinit var networkExecutor: RtNetworkExecutor

    init {
        // Must run before networkExecutor is read, since a lateinit read would throw.
        MuzApp.component.inject(this)
    }
}
