/*
 * Builds the same kind of request as the discussed one, but for the stars/recommended path: page
 * always goes into the parameter map, search only when searchText is non-empty, and
 * customEndpoint, if set, replaces the endpoint given to getUrl.
 */
package com.norrenor.network.request.stars

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class RtRecommendedStarsRequest(val customEndpoint: Endpoint? = null,
                                val page:Int=0,
                                val searchText:String?= null): BaseJsonRequest<RtStarsResponse>( "RtChartsRequest") {
    override val tryLaterAllowed=true
    override fun needLogResponseBody()=true
    override fun getPath()="stars/recommended"
    override fun getUrl(endpoint: Endpoint)=if(customEndpoint!=null) super.getUrl(customEndpoint) else super.getUrl(endpoint)
    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["page"]=page
        if(!searchText.isNullOrEmpty()) map["search"]=searchText!!
    }
}
