/*
 * Stat entry with mutable counters tracking how often it fired and at what progress.
 */
package ru.renritec.rutubeapi.network.request.options

data class RtOptionsStat(
        val name: String?,
        var url_template: String?,
        val start: Float?,
        val count: Int?,
        val delay: Float?,
        val method: String?
) {
    /**
     * Declared in the body, so data-class equals, hashCode and copy ignore these counters.
     */
    var calledCount: Int = 0
    var lastCalledSecond: Int = 0
    fun onCalled(videoProgress: Int) {
        calledCount++
        lastCalledSecond = videoProgress
    }
}
