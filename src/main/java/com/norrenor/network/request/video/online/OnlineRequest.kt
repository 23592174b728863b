/*
 * Sends a request to the relative path "online/" and expects an OnlineResponse body.
 */
package com.norrenor.network.request.video.online

import com.norrenor.network.request.base.BaseJsonRequest

class OnlineRequest : BaseJsonRequest<OnlineResponse>() {

    override fun getPath() = "online/"

}
