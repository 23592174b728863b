/*
 * Loads the program folders once, when the presenter is created, and hands them to the view state.
 * Injection runs in init before the request starts because loadFolder needs networkExecutor.
 */
package com.norrenor.ui.fragment.feed.programs

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.video.ProgramsRequest
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.network.request.video.folder.VideoFoldersResponse
import javax.inject.Inject

@InjectViewState
class FeedProgramsPresenter : MvpPresenter<FeedProgramsView>() {

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    init {
        MuzApp.component.inject(this)

        // A failed request gives null, which is dropped here. The view is never told of errors and
        // keeps what it showed.
        loadFolder {
            it?.let {
                viewState.setData(it)
            }
        }
    }

    /**
     * Success and failure share one continuation: success passes the response's folders and
     * failure passes null.
     */
    private fun loadFolder(continuation: (List<Folder>?) -> Unit) {
        val request = ProgramsRequest()

        networkExecutor.execute(
            request,
            object : AbstractRequestListener<VideoFoldersResponse>() {

                override fun onSuccess(successResponse: VideoFoldersResponse) {
                    continuation(successResponse.folders)
                }

                override fun onError(response: VideoFoldersResponse?) {
                    continuation(null)
                }
            }
        )
    }
}
