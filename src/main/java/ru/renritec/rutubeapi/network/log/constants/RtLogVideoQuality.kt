/*
 * Quality codes for p9; a null quality sends an empty field.
 */
package ru.renritec.rutubeapi.network.log.constants

enum class RtLogVideoQuality(val code: String) {
    AUTO("A"),
    ECONOMY("L"),
    HIGHEST("H")
}
