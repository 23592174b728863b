/*
 * Reply carrying the uploaded song list as data, declared non-null.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseJsonResponse

class MySongResponse (
    var data: List<MySongItem>
): BaseJsonResponse()
