/*
 * Holds a star's profile as a BaseJsonResponse in which every attribute may be absent, and counts,
 * ratings and years are kept as strings rather than numbers.
 */
package com.norrenor.network.request.starprofile

import com.norrenor.network.request.base.BaseJsonResponse

/**
 * Only item has no default, so callers must always supply it; isSubscribed is the one var, so it
 * can change after construction.
 */
data class RtStarProfile (
    val item: RtStarProfile,
    val id: String? = null,
    val alias: String? = null,
    val biography_anons: String? = null,
    val birthday: String? = null,
    val comments_count: String? = null,
    val fans_count: String? = null,
    val country: String? = null,
    val creation_year: String? = null,
    val entity_type_id: String? = null,
    val gender: String? = null,
    val preview: String? = null,
    val preview_big: String? = null,
    val pseudonym: String? = null,
    val rating: String? = null,
    val real_name: String? = null,
    val topic_id: String? = null,
    var isSubscribed: Boolean? = null
) : BaseJsonResponse()
