package com.norrenor.model.players

/**
 * Callbacks fired by the Renritec player on play, pause and close.
 */
interface RenritecStateListeners {
    fun onRenritecPlay()
    fun onRenritecPause()
    fun onRenritecClosed()
}
