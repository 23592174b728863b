/*
 * Subscription status passed to ISubscribable.setState: loading, subscribed or unsubscribed.
 */
package com.norrenor.model.subscriptions

enum class SubscribableState {
    LOADING, SUBSCRIBED, UNSUBSCRIBED
}
