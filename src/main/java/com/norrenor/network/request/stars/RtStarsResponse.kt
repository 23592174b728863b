/*
 * Top-level stars reply: an optional id plus a nullable list of RtStarItem.
 */
package com.norrenor.network.request.stars

import com.norrenor.network.request.base.BaseJsonResponse

data class RtStarsResponse(val id:String?=null,
                       val list:List<RtStarItem>?=null):BaseJsonResponse()
