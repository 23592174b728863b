/*
 * Holds one calendar event's details as mutable, nullable text fields that all default to null.
 */
package ru.renritec.rutubeplayer.player.controller.ads.mraidjs.helper

data class MraidCalendarEvent(var beginTime: String? = null,
                              var endTime: String? = null,
                              var title: String? = null,
                              var summary: String? = null,
                              var location: String? = null,
)
