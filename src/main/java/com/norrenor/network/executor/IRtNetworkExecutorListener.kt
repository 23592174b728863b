/*
 * Single-method callback that reports the new count of requests queued to be tried later.
 */
package com.norrenor.network.executor

fun interface IRtNetworkExecutorListener {

    fun onTryLaterRequestsCountChanged(tryLaterRequestsCount: Int)

}
