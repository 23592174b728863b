package ru.renritec.rutubeplayer.player

import com.google.android.exoplayer2.source.MediaSourceEventListener

/**
 * A MediaSourceEventListener that ignores every event; subclasses override the ones they need.
 */
open class SimpleMediaSourceEventListener : MediaSourceEventListener
