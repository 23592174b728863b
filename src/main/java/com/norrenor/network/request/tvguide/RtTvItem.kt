/*
 * Describes one TV guide entry parsed from JSON; every field may be null, and the var fields, such
 * as has_notification, can change after parsing.
 */
package com.norrenor.network.request.tvguide

import com.norrenor.network.request.base.BaseJsonResponse

data class RtTvItem(
  val id: String? = null,
  val title: String? = null,
  val age: String? = null,
  val preview: String? = null,
  var text: String? = null,
  var start_time: String? = null,
  var start_time_name: String? = null,
  val program_id: String? = null,
  var onair: String? = null,
  var started: String? = null,
  var has_notification: Boolean? = null
) : BaseJsonResponse()
