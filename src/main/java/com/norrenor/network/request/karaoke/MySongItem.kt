/*
 * One uploaded song entry with every field nullable; Serializable, so Java serialization can write
 * it.
 */
package com.norrenor.network.request.karaoke

import java.io.Serializable

class MySongItem(
    var artist_name: String?,
    var track_preview: String?,
    var track_title: String?,
    var preview: String?,
    var duration: String?,
    var video_id: String?
): Serializable
