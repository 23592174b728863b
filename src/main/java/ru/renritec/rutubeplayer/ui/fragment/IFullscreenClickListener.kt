package ru.renritec.rutubeplayer.ui.fragment

/** The player's fullscreen button, handed to the fragment's host. */
interface IFullscreenClickListener {
    fun onFullscreenClick()
}
