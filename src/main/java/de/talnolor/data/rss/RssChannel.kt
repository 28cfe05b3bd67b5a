package de.talnolor.data.rss

import app.rss.RssImage

/**
 * A news feed (RSS channel) as kept in the table "channel": its feed url and web link, texts, date
 * of publication (ms, -1 when unknown), position in the list, icon, and the push id under which
 * the server sends its news ("" when not subscribed).
 */
class RssChannel(
    val id: String,
    var name: String?,
    var url: String?,
    var link: String?,
    var subscribable: Boolean,
    var automaticDisplay: Boolean,
    var description: String?,
    var publishDate: Long,
    var listPosition: Int,
    var icon: RssImage?,
    var pushId: String?,
    var autoSubscribed: Boolean,
    var hasSubscribed: Boolean
)
