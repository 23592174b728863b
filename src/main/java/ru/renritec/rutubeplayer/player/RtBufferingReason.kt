package ru.renritec.rutubeplayer.player

/**
 * Passed with the buffering and ready-for-play callbacks to say why buffering began.
 */
enum class RtBufferingReason {
    NONE,
    STARTING, // первый запуск
    BUFFER_EMPTY, // закончилось буфферизированное
    SEEK, // перемотка
    QUALITY_CHANGE // смена качества
}
