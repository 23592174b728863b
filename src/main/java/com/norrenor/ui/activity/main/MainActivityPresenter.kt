/*
 * Turns the network executor's count of deferred requests into showing or hiding the activity's
 * retry bar, and forwards retry taps back to the executor. It registers itself as a listener at
 * construction. The private setter tells the view only when the shown state actually changes.
 */
package com.norrenor.ui.activity.main

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.IRtNetworkExecutorListener
import com.norrenor.network.executor.RtNetworkExecutor

import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class MainActivityPresenter : MvpPresenter<MainActivityView>(), IRtNetworkExecutorListener {

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    @Inject
    @field:Named("MUZ_TV_ENDPOINT")
    internal lateinit var endpoint: Endpoint

    private var hasTrylaterRequests: Boolean = false
        private set(hasTrylaterRequests) {
            // Repeated values are dropped: a count going from 3 to 2 keeps true, so the view is
            // not called.
            if (field == hasTrylaterRequests) return
            field = hasTrylaterRequests
            viewState.setTryAgainVisible(hasTrylaterRequests)
        }

    init {
        // Injection must come first because networkExecutor is lateinit.
        MuzApp.component.inject(this)
        networkExecutor.addListener(this)
    }

    override fun onTryLaterRequestsCountChanged(count: Int) {
        // Any nonzero count shows the bar, and only zero hides it.
        hasTrylaterRequests = count != 0
    }

    fun onTryAgain() {
        networkExecutor.tryAgainLaterRequests()
    }
}
