/*
 * Records star subscriptions in SubscribeStarPrefs, stamping each change with the current time,
 * then notifies registered listeners after every subscribe or remove call. Reads go straight to
 * the prefs, and listeners are called synchronously, in the order they were added, on the caller's
 * thread.
 */
package com.norrenor.model.subscriptions

import com.norrenor.model.SubscribeStarPrefs
import com.norrenor.network.request.stars.RtStarItem

class SubscribeStarManager(val subscribePrefs: SubscribeStarPrefs) {
    private var preloadingSessionId: String? = null
    private val subscribableItems: ArrayList<ISubscribable> = arrayListOf()
    private val subscriptionChangeListeners: ArrayList<ISubscriptionChangeListener> = arrayListOf()

    fun subscribe(star: RtStarItem) {
        subscribePrefs.subscribe(star, System.currentTimeMillis())
        notifySubscriptionsChanged()
    }

    fun remove(star: RtStarItem) {
        subscribePrefs.remove(star, System.currentTimeMillis())
        notifySubscriptionsChanged()
    }

    fun isSubscribed(star: RtStarItem): Boolean {
        return subscribePrefs.isSubscribed(star)
    }

    fun getSubscriptionTime(star: RtStarItem): Long? {
        return subscribePrefs.subscribedTime(star)
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice per change, and one
     * remove call drops only one copy.
     */
    fun addSubscriptionChangeListener(listener: ISubscriptionChangeListener) {
        subscriptionChangeListeners.add(listener)
    }

    fun removeSubscriptionChangeListener(listener: ISubscriptionChangeListener) {
        subscriptionChangeListeners.remove(listener)
    }

    private fun notifySubscriptionsChanged() {
        subscriptionChangeListeners.forEach { it.onSubscriptionChanged() }
    }
}
