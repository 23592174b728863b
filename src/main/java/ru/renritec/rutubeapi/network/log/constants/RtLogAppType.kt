/*
 * Application identifier code sent as the p11 log field.
 */
package ru.renritec.rutubeapi.network.log.constants

enum class RtLogAppType(val code: String) {
    RenritecAndroidApp("ANDR"),
}
