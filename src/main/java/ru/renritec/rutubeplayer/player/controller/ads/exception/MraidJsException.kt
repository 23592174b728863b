/*
 * An exception that carries only a message, with no cause or extra fields.
 */
package ru.renritec.rutubeplayer.player.controller.ads.exception

class MraidJsException(message: String) : Exception(message)
