/*
 * Sends analytics events and errors to AppMetrica only when enabled. When disabled, every call
 * does nothing except logError, which prints the throwable instead.
 */
package com.norrenor.model.analytics

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class AnalyticsManager(application: Application, private val isEnabled: Boolean) {

    /**
     * The SDK is activated once, at construction and only when enabled, before any event can be
     * sent.
     */
    init {
        if (isEnabled) {
            // Получение конфигурационного объекта для YandexMetrica.activate().
            val configBuilder = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
            // Инициализация AppMetrica SDK.
            YandexMetrica.activate(application, configBuilder.build())
            // Отслеживание активности пользователей.
            YandexMetrica.enableActivityAutoTracking(application)
        }
    }


    fun sendEvent(event: AEvent, timed: Boolean = false) {
        if(isEnabled) {
            val map: Map<String, Any> = event.obtainParameters()
            YandexMetrica.reportEvent(event.name, map)
        }
    }

    fun finishTimedEvent(name: String) {
        if (isEnabled) {
            // A finish is sent as its own event whose name gets an end suffix, so PlayRadio
            // becomes PlayRadio end.
            YandexMetrica.reportEvent("$name end")
        }
    }

    fun logError(name: String, message: String? = null, throwable: Throwable? = null) {
        if(isEnabled) {
            // A null message shows up as the text null after the name and comma.
            YandexMetrica.reportError("$name, $message", throwable)
        } else {
            throwable?.printStackTrace()
        }
    }
}
