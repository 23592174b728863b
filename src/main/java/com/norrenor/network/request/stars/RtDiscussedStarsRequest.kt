/*
 * Describes a paged request to the stars/discussed path whose answer parses as RtStarsResponse;
 * the overrides give BaseJsonRequest its path, URL and query parameters.
 */
package com.norrenor.network.request.stars

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class RtDiscussedStarsRequest(val customEndpoint: Endpoint? = null,
                           val page:Int=0,
                           val searchText:String?= null): BaseJsonRequest<RtStarsResponse>( "RtChartsRequest") {
    override val tryLaterAllowed=true
    override fun needLogResponseBody()=true
    override fun getPath()="stars/discussed"
    /**
     * A non-null customEndpoint always wins over the endpoint argument.
     */
    override fun getUrl(endpoint: Endpoint)=if(customEndpoint!=null) super.getUrl(customEndpoint) else super.getUrl(endpoint)
    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["page"]=page
        // Search is added only for non-empty text, so null or "" sends just page.
        if(!searchText.isNullOrEmpty()) map["search"]=searchText!!
    }
}
