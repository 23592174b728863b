/*
 * Exposes a nullable auth token; implementers decide where the value comes from.
 */
package com.norrenor.network.executor

interface RtAuthDelegate {

    val authToken: String?

}
