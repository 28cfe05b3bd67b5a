/*
 * A received push message tied to a subscription id. It counts as new until a timestamp at or
 * after its receipt time is set.
 */
package de.talnolor.data

import app.api.DateTime

data class PushEvent(val aboId: String, val received: DateTime, val message: String) {
    var id: Int = 0
    var timestamp: DateTime? = null

    val isNew: Boolean
        get() = timestamp?.let {
            it.millis < received.millis
        } ?: true
}
