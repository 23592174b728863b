/*
 * Wraps the online request's result in a single item that defaults to null.
 */
package com.norrenor.network.request.video.online

import com.norrenor.network.request.base.BaseJsonResponse

data class OnlineResponse(val item: OnlineStream? = null) : BaseJsonResponse()
