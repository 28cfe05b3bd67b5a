/*
 * Builds an RSS channel and its items from a stream of parser callbacks, each giving one tag name
 * with its attributes and text. handleRequest uses currentTag to track whether it is inside an
 * item or an image element. Outside both, description, pubDate, link and title fill the channel.
 * Inside an item, tags fill the most recent item, and an item whose validity period excludes the
 * current time is dropped at its closing tag. onClosed gives an id to each item that lacks one and
 * hands the list to the result.
 */
package app.rss

import app.api.DateTime
import app.minefen.RequestHandler
import app.minefen.XmlParser
import app.talnolor.utils.TalnolorUiUtils as UiUtils
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssItem
import java.util.Hashtable

internal class RssChannelHandler(dateTime: DateTime?, private val result: FeedResult) : RequestHandler {

    /**
     * This is null when no DateTime is given, and then the validity check never marks an item
     * outdated.
     */
    private val nowMillis = dateTime?.millis
    private var currentTag = ""
    // true when the current item's validity period does not contain nowMillis
    private var itemOutdated = false
    private val items: MutableList<RssItem> = ArrayList()
    private val channel: RssChannel = result.channel

    /**
     * A pubDate that fails to parse is stored as -1, for both the channel and its items.
     */
    override fun handleRequest(
        name: String?,
        attributes: Hashtable<String, String>?,
        isEnd: Boolean,
        fullText: String?
    ): Boolean {
        var strBody = fullText
        if (strBody == null) {
            strBody = ""
        }
        // This is the item being filled, because items are only appended at an opening item tag.
        val item = if (items.size > 0) items[items.size - 1] else null
        if (currentTag.isEmpty()) {
            when (name) {
                "description" -> channel.description = strBody
                "pubDate" -> channel.publishDate =
                    UiUtils.parseHttpDate(strBody)?.getMillis() ?: -1L
                "link" -> channel.link = strBody
                "title" -> channel.name = strBody
            }
        }
        if (name == "item") {
            currentTag = "item"
            items.add(RssItem(channelId = channel.id))
        } else if (name == "/item") {
            currentTag = ""
            // The item read above is the one now closing, so only that item is removed.
            if (itemOutdated) {
                // remove outdated item from list
                if (item != null) {
                    items.remove(item)
                }
            }
            itemOutdated = false
        } else if (currentTag == "item") {
            if (item != null && name != null) {
                when (name) {
                    "link" -> {
                        strBody = XmlParser.eliminateHTMLEncoding(strBody)
                        item.link = strBody
                    }
                    "title" -> {
                        strBody = XmlParser.eliminateHTMLEncoding(strBody)
                        item.title = strBody
                    }
                    "pubDate" -> item.publishDate = UiUtils.parseHttpDate(strBody)?.getMillis() ?: -1L
                    "description", "content:encoded" -> {
                        strBody = XmlParser.eliminateHTMLEncoding(strBody)
                        item.description = strBody
                    }
                    "guid" -> item.id = strBody + ":" + item.channelId
                    "category" -> item.category = strBody
                    "enclosure" -> {
                        // Only the first enclosure with an image MIME type is kept, and its link
                        // attribute is used before url.
                        if (item.image == null && attributes != null) {
                            val type: String? = attributes["type"]
                            if (type != null && type.startsWith("image/")) {
                                item.image = RssImage(attributes["link"] ?: attributes["url"])
                            }
                        }
                    }
                    "validity" -> {
                        // A missing start counts as 0 and a missing end as Long.MAX_VALUE. For
                        // example, with start 1000 and now 500, start > now holds, so the item is
                        // outdated.
                        val start =
                            attributes?.get("start")?.let { DateTime.parseIso(it).getMillis() } ?: 0L
                        val end = attributes?.get("end")?.let { DateTime.parseIso(it).getMillis() }
                            ?: java.lang.Long.MAX_VALUE
                        itemOutdated = nowMillis?.let {
                            start > it || end < it
                        } ?: false
                    }
                }
            }
        } else if (name == "image") {
            currentTag = "image"
        } else if (name == "/image") {
            currentTag = ""
        } else if (name == "url" && currentTag == "image") {
            // A second url tag inside an image replaces the url of the existing icon.
            if (channel.icon == null) {
                channel.icon = RssImage(strBody)
            } else {
                channel.icon!!.url = strBody
            }
        }
        // This always returns false, whatever the tag.
        return false
    }

    override fun onClosed() {
        for (item in items) {
            // Without a guid the id stays blank. For example, a guid of "abc" in channel 7 gives
            // "abc:7".
            if (item.id.isBlank()) {
                // generate an id
                item.id = "${item.title}${item.description}".hashCode().toString() + ":" + channel.id
            }
        }
        result.items = items
    }

    override fun onReady() {}
}
