/*
 * The commands the my-songs screen accepts: show the song list, mark one song as playing, and
 * stop.
 */
package com.norrenor.ui.fragment.karaoke.my_song

import com.arellomobile.mvp.MvpView
import com.norrenor.network.request.karaoke.MySongItem

interface MySongView : MvpView {
    fun showSongs(data: List<MySongItem>?)

    fun play(item: MySongItem)

    fun stop()
}
