package ru.renritec.rutubeapi.network.executor

/**
 * The app's auth delegate (the token) plus whether the signed-in user was created automatically.
 */
interface RtAuthDelegate : com.norrenor.network.executor.RtAuthDelegate {
    fun isAutoCreatedUser(): Boolean
}
