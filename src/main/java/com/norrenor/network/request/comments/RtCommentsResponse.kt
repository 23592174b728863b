/*
 * One page of comments. The list field holds the items, and RtCommentsRequest uses next as the URL
 * of the following page.
 */
package com.norrenor.network.request.comments

import com.norrenor.network.request.base.BaseJsonResponse

data class RtCommentsResponse (

        val id: String? = null,
        val has_next: Boolean? = null,
        val next: String? = null,
        val previous: String? = null,
        val page: Int? = null,
        val per_page: Int? = null,
        val list: List<RtCommentItem>? = null

): BaseJsonResponse()
