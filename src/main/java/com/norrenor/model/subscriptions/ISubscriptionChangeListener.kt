/*
 * Called by SubscribeStarManager after each subscribe or remove of a star.
 */
package com.norrenor.model.subscriptions

interface ISubscriptionChangeListener {
    fun onSubscriptionChanged()
}
