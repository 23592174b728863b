package ru.renritec.rutubeplayer.player.stats

/** Тип ивента*/
enum class StatsEvent(
    val countMode: CountMode = CountMode.SINGLE_CALL,
    val startDelayMatters: Boolean = false
) {
    /** Начало загрузки плеера. Отсылается при переходе плеера из состояния STATE_IDLE в какое угодно*/
    statload(),
    /** Начало воспроизведения видео.Отсылается единожды, при переходе в состояние STATE_READY при playWhenReady = true*/
    statstart(),
    /** Конец воспроизведения видео. Рассчитывается приходом состояния STATE_ENDED*/
    statend(),
    /** для прочих событий, не предусмотренных в enum*/
    statevent(),
    /** пауза плеера. Отсылается при первой постановке на паузу, последующие игнорятся до момента возобновления воспроизведения*/
    statpause(CountMode.EXACTLY_OR_INDEFINITE, true),
    /** начало воспроизведения после паузы (при условии, что до этого пауза была вызвана в ручную) .Первое возобновление игнорится*/
    statresume(CountMode.EXACTLY_OR_INDEFINITE, true),
    /** воспроизведение первой четверти видео*/
    statfirstQuartile(),
    /** воспроизведение середины видео*/
    statmiddle(),
    /** воспроизведение третьей четверти видео*/
    statthirdQuartile(),
    /** перемотка назад. Рассчитывается факт изменения времени позиции назад по таймлайну*/
    statrewind(CountMode.EXACTLY, true),
    /** разворот на фулскрин. Рассчитывается по факту вызова соответствующего метода*/
    statfullscreen(CountMode.EXACTLY_OR_INDEFINITE, true),
    /** выход из фулскрина. Рассчитываетсяпо факту вызова соответствующего метода*/
    statexitfullscreen(CountMode.EXACTLY_OR_INDEFINITE, true),
    /** окончание рекламы. Рассчитывается конечным событием рекламного пула*/
    adsend(CountMode.EXACTLY),
    /** реклама получена. Отсылается при первой отрисовке видео после preroll пула*/
    adreceive(CountMode.EXACTLY),
    /** старт рекламы. Рассчитывается стартовым событием рекламного пула*/
    adstart(CountMode.EXACTLY),
    /** отсчет к заданному числу секунд начиная со старта воспроизведения. Пример: heartbeat_30, heartbeat_60, heartbeat_120*/
    heartbeat(CountMode.EXACTLY);
}
