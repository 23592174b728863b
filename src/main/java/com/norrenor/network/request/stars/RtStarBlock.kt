/*
 * Groups RtStarItem entries under an optional id and description, all nullable.
 */
package com.norrenor.network.request.stars

import com.norrenor.network.request.base.BaseJsonResponse

data class RtStarBlock(val id:String?=null,
                       val description:String?=null,
                       val list: List<RtStarItem>?=null):BaseJsonResponse()
