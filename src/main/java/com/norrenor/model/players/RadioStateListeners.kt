/*
 * Callbacks for radio play, pause, stop, open, close and minimize events.
 */
package com.norrenor.model.players

interface RadioStateListeners {
    fun onRadioPlay()
    fun onRadioPause()
    fun onRadioStop()
    fun onRadioOpen()
    fun onRadioClosed()
    fun onRadioMinimized()
}
