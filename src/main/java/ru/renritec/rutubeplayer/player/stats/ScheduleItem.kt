package ru.renritec.rutubeplayer.player.stats

import ru.renritec.rutubeapi.network.request.options.RtOptionsStat

/** Тайминг отсылки статистики*/
data class ScheduleItem(val stat: RtOptionsStat, var isCalled: Boolean = false)
