/*
 * Navigation parameters for the video screens: the chosen folder, an optional custom endpoint, and
 * the tab color handed to the base class.
 */
package com.norrenor.ui.fragment.video.categories

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.ui.fragment.BaseTabFragment

class Params constructor(val folder: Folder, color: Int, val customEndpoint: Endpoint?) : BaseTabFragment.BaseParams(color)
