package com.norrenor.network.request.vote

import com.norrenor.network.common.METHOD
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest
import com.norrenor.network.request.chart.RtChartItem
import com.norrenor.utils.Constants

class RtVoteRequest(
    token: String, val customEndpoint: Endpoint, val chart: RtChartItem, val response: RtVoteResponse?
) : BaseJsonRequest<RtVoteResponse>("RtChartsRequest") {

    override var apiVersion: String = "1.2"
    override val tryLaterAllowed: Boolean = true

    init {
        addHeader("User-Authorization", "key=" + token)
    }

    override fun requestMethod() = METHOD.POST

    override fun getPath() = "chart_vote/${chart.id}/"

    /**
     * With a previous response, its next link replaces the built URL; a null next throws.
     */
    override fun getUrl(endpoint: Endpoint) = if (response == null) super.getUrl(customEndpoint) else response.next!!

    // Sends the ids of up to three selected tracks as "[id1,id2,...]"
    override fun getParamsToMap(map: HashMap<String, Any>) {
        // take runs before blank ids are dropped: selected ids a, null, c, d send "[a,c]", not
        // "[a,c,d]".
        val trackIds = chart.tracks?.filter { it.voteSelected == true }?.map { it.id ?: "" }?.take(Constants.MAX_TRACKS_FOR_VOTE) ?: listOf()
        val filtered = trackIds.filter { it.isNotEmpty() }
        val trackIdsJoin = filtered.joinToString(",")
        map["track_id"] = "[" + trackIdsJoin + "]"
    }

    override fun needLogResponseBody() = true

}
