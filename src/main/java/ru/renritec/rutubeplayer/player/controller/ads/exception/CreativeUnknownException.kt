/*
 * Mp4AdsController reports this for any ad loading error it does not otherwise classify.
 */
package ru.renritec.rutubeplayer.player.controller.ads.exception

class CreativeUnknownException : Exception()
