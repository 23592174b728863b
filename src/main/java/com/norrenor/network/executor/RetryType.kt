/*
 * Three retry policy values; the enum itself carries no behaviour.
 */
package com.norrenor.network.executor

enum class RetryType {
    NoInternet,
    Not401,
    None
}
