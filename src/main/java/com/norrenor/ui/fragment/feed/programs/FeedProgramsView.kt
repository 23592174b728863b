/*
 * Declares the one call that delivers loaded folders.
 */
package com.norrenor.ui.fragment.feed.programs

import com.arellomobile.mvp.MvpView
import com.norrenor.network.request.video.folder.Folder

interface FeedProgramsView : MvpView {

    fun setData(folders: List<Folder>)
}
