/*
 * Holds an HTTP response code; Mp4AdsController builds it from InvalidResponseCodeException.
 */
package ru.renritec.rutubeplayer.player.controller.ads.exception

class CreativeInvalidResponseCodeException(val code: Int) : Exception()
