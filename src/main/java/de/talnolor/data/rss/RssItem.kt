package de.talnolor.data.rss

import app.rss.RssImage

/**
 * One news item of an RSS channel; publishDate in ms, -1 when unknown.
 */
class RssItem(
    var id: String = "",
    val channelId: String,
    var title: String? = null,
    var link: String? = null,
    var description: String? = null,
    var publishDate: Long = -1L,
    var category: String? = null,
    var image: RssImage? = null
)
