package app.rss;

import app.api.DateTime;
import app.minefen.XmlParser;

import de.talnolor.data.rss.RssChannel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads an RSS feed from its url into its channel (id = the url) and the items valid now.
 * Blocks: call it off the main thread.
 */
public final class RssFeedReader {

    private RssFeedReader() {
    }

    public static FeedResult read(String url) throws IOException {
        FeedResult result = new FeedResult(new RssChannel(url, null, url, null, false, false, null, -1L, 0, null, "", false, false));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                XmlParser.parse(in, new RssChannelHandler(new DateTime(), result));
            }
        } finally {
            connection.disconnect();
        }
        return result;
    }
}
