package app.rss

/**
 * The image of an RSS channel or item: its url, the url of the page it links to, and its bytes
 * once loaded.
 */
class RssImage(var url: String?, var externalUrl: String? = null, var data: ByteArray? = null)
