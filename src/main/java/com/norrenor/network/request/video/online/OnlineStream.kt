/*
 * Describes one online stream with ids and a comment count, all nullable Strings defaulting to
 * null.
 */
package com.norrenor.network.request.video.online

data class OnlineStream(val id: String? = null,
                        val topic_id: String? = null,
                        val renritec_id: String? = null,
                        val comments_count: String? = null,
                        val entity_type_id: String? = null)
