/*
 * Enumerates three retry modes: NoInternet, Not401 and None.
 */
package ru.renritec.rutubeapi.network.executor

enum class RetryType {
    NoInternet,
    Not401,
    None
}
