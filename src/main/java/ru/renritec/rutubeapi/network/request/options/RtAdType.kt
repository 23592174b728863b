package ru.renritec.rutubeapi.network.request.options

/** The kinds of ad the options' advert names give (looked up by the upper-cased name). */
enum class RtAdType(val isSupported: Boolean = true) {
    PREROLL,
    MIDROLL,
    POSTROLL,
    PAUSEROLL,
    PAUSEBANNER
}
