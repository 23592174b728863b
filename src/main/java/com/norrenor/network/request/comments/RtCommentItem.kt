/*
 * Holds one comment as the server returns it. Every field is nullable and defaults to null, so a
 * missing JSON key leaves its field null; only author_name and preview can be reassigned.
 */
package com.norrenor.network.request.comments

import com.norrenor.network.request.base.BaseJsonResponse

data class RtCommentItem (

        val id: String? = null,
        val admin_content: String? = null,
        val author_id: String? = null,
        var author_name: String? = null,
        var preview: String? = null,
        val content: String? = null,
        val created: String? = null,
        val entity_type_id: String? = null,
        val hidden: String? = null,
        val level: String? = null,
        val votes_sum: String? = null

): BaseJsonResponse()
