/*
 * Subscribable item giving its subscribe URL and analytics source name, and accepting a
 * SubscribableState.
 */
package com.norrenor.model.subscriptions

interface ISubscribable {
    fun getSubscribeUrl(): String
    fun setState(state: SubscribableState)
    fun analyticsSourceName(): String
}
