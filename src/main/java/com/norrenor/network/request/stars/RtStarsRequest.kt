/*
 * Requests a page of the general stars list, decoded as RtStarsResponse; getParamsToMap keeps the
 * base parameters first, then sets page, which defaults to 0.
 */
package com.norrenor.network.request.stars

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class RtStarsRequest(val customEndpoint: Endpoint? = null,
                     val page:Int=0,
                     val searchText:String?= null): BaseJsonRequest<RtStarsResponse>( "RtChartsRequest") {

    override val tryLaterAllowed=true
    override fun needLogResponseBody()=true
    override fun getPath()="stars"
    override fun getUrl(endpoint: Endpoint)=if(customEndpoint!=null) super.getUrl(customEndpoint) else super.getUrl(endpoint)
    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["page"]=page
        // Null or empty searchText leaves the search key out entirely.
        if(!searchText.isNullOrEmpty()) map["search"]=searchText!!
    }
}
