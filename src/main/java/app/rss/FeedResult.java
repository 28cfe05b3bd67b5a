package app.rss;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;

/** An RSS channel with the items of its feed (filled by RssChannelHandler). */
public class FeedResult {
    public final RssChannel channel;
    public List<RssItem> items = new ArrayList<>();

    public FeedResult(RssChannel channel) {
        this.channel = channel;
    }
}
