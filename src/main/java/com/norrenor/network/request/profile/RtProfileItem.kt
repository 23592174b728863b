/*
 * Holds one user's profile record as it appears inside a profile response. Every field is an
 * optional string defaulting to null, so an absent value stays null.
 */
package com.norrenor.network.request.profile

import com.norrenor.network.request.base.BaseJsonResponse

/**
 * Counts and flags such as comments_count, karma and has_avatar are kept as text, so callers must
 * parse them before use.
 */
data class RtProfileItem(
    val id: String? = null,
    val avatar: String? = null,
    val avatar_small: String? = null,
    val birthday: String? = null,
    val about: String? = null,
    val comments_count: String? = null,
    val gender: String? = null,
    val topic_id: String? = null,
    val city: String? = null,
    val created: String? = null,
    val email: String? = null,
    val firstname: String? = null,
    val has_avatar: String? = null,
    val im: String? = null,
    val karma: String? = null,
    val last_visit_date: String? = null,
    val lastname: String? = null,
    val nick: String? = null,
    val sn_uid: String? = null,
    val votes_sum: String? = null
) : BaseJsonResponse()
