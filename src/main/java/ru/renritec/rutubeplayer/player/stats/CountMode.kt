package ru.renritec.rutubeplayer.player.stats

/** Режим отправки статистики*/
enum class CountMode {
    /** Отсылка в единственном экземпляре */
    SINGLE_CALL,
    /** Отсылка фиксированного количества вызовов*/
    EXACTLY,
    /** Отсылка фиксированного количества вызовов(может быть перманентно, до явной инициации сброса)*/
    EXACTLY_OR_INDEFINITE
}
