package ru.renritec.rutubeapi.network.utils

/** Supplies a value when it is asked for (e.g. whether the viewer confirmed being adult). */
interface Source<T> {
    fun get(): T
}
