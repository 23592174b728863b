/*
 * Mp4AdsController reports this to onAdFinished when loading failed from a socket timeout.
 */
package ru.renritec.rutubeplayer.player.controller.ads.exception

class CreativeTimeoutException : Exception()
