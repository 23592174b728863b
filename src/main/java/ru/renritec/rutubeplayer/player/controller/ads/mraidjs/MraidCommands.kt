/*
 * Pairs four MRAID command names with the string codes they are known by.
 */
package ru.renritec.rutubeplayer.player.controller.ads.mraidjs

enum class MraidCommands(val code: String) {
    CLOSE("close"),
    CALENDAR_EVENT("createCalendarEvent"),
    OPEN("open"),
    STORE_PICTURE("storePicture")
}
