/*
 * Response for both folder requests, where folders stays null unless populated.
 */
package com.norrenor.network.request.video.folder

import com.norrenor.network.request.base.BaseJsonResponse

class VideoFoldersResponse : BaseJsonResponse() {
    var folders: List<Folder>? = null
}
