/*
 * Receives a URL, which may be null, and its new count of try-later requests.
 */
package ru.renritec.rutubeapi.network.executor

interface IRtNetworkExecutorListener {
    fun onTryLaterRequestsCountChanged(url: String?, count: Int)
}
