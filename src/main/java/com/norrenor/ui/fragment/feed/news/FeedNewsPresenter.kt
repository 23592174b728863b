/*
 * Loads a news list through the injected network executor and passes a successful result to the
 * view state. The init block injects dependencies on construction, so networkExecutor is set
 * before loadNews can be called. A failed request reaches the empty onError and leaves the view
 * unchanged.
 */
package com.norrenor.ui.fragment.feed.news

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.news.list.RtNewsListRequest
import com.norrenor.network.request.news.list.RtNewsListResponse
import javax.inject.Inject

@InjectViewState
class FeedNewsPresenter : MvpPresenter<FeedNewsView>() {

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    init {
        MuzApp.component.inject(this)
    }

    fun loadNews(count: Int) = networkExecutor.execute(
        RtNewsListRequest(1, count),
        object : AbstractRequestListener<RtNewsListResponse>() {
            override fun onError(response: RtNewsListResponse?) {
            }

            override fun onSuccess(successResponse: RtNewsListResponse) {
                viewState.setData(successResponse.list)
            }
        }
    )

}
