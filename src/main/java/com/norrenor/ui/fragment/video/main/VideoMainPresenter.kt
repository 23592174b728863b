/*
 * Loads the video folder tree for the screen and drives the view. On creation it shows the spinner
 * and loads one level of folders, the root when no params are given. For each folder it then loads
 * that folder's subfolders and stores them on it, so the view can later choose the next screen.
 * Every list is reordered by fixPositions, and at the root a live folder with id "1000000" is put
 * first. A click on that folder starts the live stream through MainPresenter. A click on any other
 * folder asks the view to open the next level.
 */
package com.norrenor.ui.fragment.video.main

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.players.PlayersManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.network.request.video.folder.VideoFoldersRequest
import com.norrenor.network.request.video.folder.VideoFoldersResponse
import com.norrenor.ui.fragment.main.MainPresenter
import com.norrenor.ui.fragment.video.categories.Params
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState.DATA
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState.LOADING

import javax.inject.Inject

/**
 * Презентер для работы с Фрагментом [VideoMainFragment]
 */
@InjectViewState
class VideoMainPresenter constructor(
        private val mainPresenter: MainPresenter? = null,
        private val params: Params? = null
) : MvpPresenter<VideoMainView>() {

    @Inject
    internal lateinit var networkExecutor: RtNetworkExecutor

    @Inject
    internal lateinit var playersManager: PlayersManager

    init {
        // Injection must come first because loadFolders uses networkExecutor.
        MuzApp.component.inject(this)
        viewState.switchTo(LOADING)
        loadFolders()
        if (params?.folder?.title != null) {
            viewState.setTitle(params.folder.title)
        }
    }

    /**
     * Загрузка списка папок в зависимости от пришедшего [Params]
     */
    private fun loadFolders() {
        val folderId = params?.folder?.id
        val customEndpoint = params?.customEndpoint
        // setData gets the list as soon as the first level arrives. Subfolder lists are filled in
        // later on the same Folder objects without a second setData call, so the view only sees
        // them when it reads them, for example at click time.
        loadFolders(folderId, customEndpoint) { list ->
            for (folder in list) {
                loadFolders(folder.id, customEndpoint) {
                    folder.subFolderList = it
                }
            }
            viewState.setData(list)
        }
    }

    /**
     * Загрузка списка папок по [folderId] и [customEndpoint]
     *
     * @param folderId папка из которой нужно загрузить папки, если null загрузится корень
     * @param customEndpoint какой следует использовать обработчик
     * @param onFinish вызывается по завершении загрузки
     */
    private fun loadFolders(folderId: String?,
            customEndpoint: Endpoint?,
            onFinish: (ArrayList<Folder>) -> Unit) {
        // The live folder has no subfolders on the server side, so it finishes at once with an
        // empty list and no request.
        if ("1000000" == folderId) {
            onFinish(ArrayList())
            return
        }
        networkExecutor.execute(VideoFoldersRequest(folderId, customEndpoint),
                object : AbstractRequestListener<VideoFoldersResponse>() {
                    override fun onSuccess(successResponse: VideoFoldersResponse) {
                        // Every success, including nested subfolder loads, clears refreshing and
                        // shows DATA. An error does the same.
                        viewState.setRefreshing(false)
                        viewState.switchTo(DATA)
                        // Copies the response into a mutable list, and a null folder list becomes
                        // empty.
                        val list = ArrayList(successResponse?.folders ?: emptyList<Folder>())
                        fixPositions(list)
                        // A null or empty id means the root. The live folder is added at index 0
                        // after sorting, so it is always first there.
                        if (null == folderId || 0 >= folderId.length) {
                            list.add(0, Folder("1000000", "Эфир"))
                        }
                        onFinish(list)
                    }

                    // On failure the caller gets an empty list. At the root this shows an empty
                    // screen without the live folder.
                    override fun onError(response: VideoFoldersResponse?) {
                        viewState.setRefreshing(false)
                        viewState.switchTo(DATA)
                        onFinish(ArrayList())
                    }
                })
    }

    /**
     * Меняет позиции папок в списке согласно порядку идентификаторов в categoryPositions
     */
    private fun fixPositions(list: ArrayList<Folder>) {
        // Folders with these ids go last, in this order, after all others. indexOf gives -1 for
        // any other id, and the stable sort keeps those first in their original order. For
        // example, ids 839, 5, 962 get keys 2, -1, 0 and end up as 5, 962, 839.
        val categoryPositions = arrayListOf("962", "836", "839")
        if (1 < list.size) {
            list.sortBy { folder ->
                categoryPositions.indexOf(folder.id)
            }
        }
    }

    /**
     * Reloads from the top, including every subfolder level, but does not switch back to LOADING.
     */
    fun onRefresh() {
        loadFolders()
    }

    fun onFolderClick(folder: Folder, color: Int) {
        val customEndpoint = params?.customEndpoint
        // Folders without an id are ignored.
        folder.id?.also {
            if ("1000000" == it) {
                // Nothing happens if there is no mainPresenter or it returns no live video.
                mainPresenter?.getLiveStreamVideo()?.let {
                    viewState.also { viewState ->
                        viewState.loadLiveFragment(it)
                        playersManager.getPlayerCallback().onRenritecPlay()
                    }
                }
                return
            }
            // Any other folder opens the next level using the endpoint from params, which is null
            // on the root screen.
            viewState.openNextLevelFragment(folder, color, customEndpoint)
        }
    }
}
