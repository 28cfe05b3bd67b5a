package de.talnolor.data

/**
 * The Kotlin subscriptions (ConnectionPushAbo, IntervalPushAbo, JourneyPushAbo, RegionPushAbo)
 * extend PushAbo: that is Subscription.
 */
typealias PushAbo = Subscription

/**
 * Subscription's id and location names as Kotlin properties, so the Kotlin subscriptions can
 * override them as properties (Subscription extends this class).
 */
abstract class SubscriptionProperties {
    abstract var id: String

    open val startLocationName: String?
        get() = null

    open val destinationLocationName: String?
        get() = null
}
