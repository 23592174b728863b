/*
 * An exception with no message or cause; only its type distinguishes it.
 */
package ru.renritec.rutubeplayer.player.controller.ads.exception

class VideoLoadingCustomException : Exception()
