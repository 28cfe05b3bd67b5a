package trackers;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.Map;

import app.xml.EventParser;
import app.xml.XmlNode;
import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

/**
 * The mapping of one tracker (an xml resource named in haf_tracking_mapping): which screens and
 * events it gets, under which name, with which parameters. For example
 * {@code <screen key="settings-main" name="settings"><param key="type" name="t"/></screen>} sends
 * the screen "settings-main" as "settings" with the call's "type" value named "t". A node without
 * param children passes all the call's parameters; "parent" adds the parent node's params.
 */
public class TrackerMapping {

    public final EventParser parser;

    public TrackerMapping(EventParser parser) {
        this.parser = parser;
    }

    /**
     * Parses the xml resource once per Webbug.initTrackers pass; trackers that name the same file
     * share its parser through the cache.
     */
    public static TrackerMapping load(Map<Integer, EventParser> cache, Context context, int resourceId) {
        EventParser parser = cache.get(resourceId);
        if (parser == null) {
            XmlResourceParser xml = context.getResources().getXml(resourceId);
            try {
                parser = new EventParser(xml);
            } finally {
                xml.close();
            }
            cache.put(resourceId, parser);
        }
        return new TrackerMapping(parser);
    }

    public TrackingEntry getScreen(String screenName, Map<String, String> params) {
        return getEntry("screen", screenName, params);
    }

    public TrackingEntry getEvent(String eventName, Map<String, String> params) {
        return getEntry("event", eventName, params);
    }

    /**
     * Null when the mapping has no node for the name: this tracker does not get it.
     */
    public TrackingEntry getEntry(String tag, String key, Map<String, String> params) {
        XmlNode node = parser.findNode(tag, key);
        if (node == null) {
            return null;
        }
        String name = node.attributes.get("name");
        TrackingEntry entry = new TrackingEntry(name != null ? name : key);
        boolean mapped = false;
        for (XmlNode current = node; current != null; current = current.parent) {
            for (XmlNode child : current.children) {
                if (!"param".equals(child.name)) {
                    continue;
                }
                mapped = true;
                String paramKey = child.attributes.get("key");
                String value = child.attributes.containsKey("value") ? child.attributes.get("value") : params.get(paramKey);
                if (value != null) {
                    String paramName = child.attributes.get("name");
                    entry.params.add(new TrackingParam(paramName != null ? paramName : paramKey, value));
                }
            }
        }
        if (!mapped) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                entry.params.add(new TrackingParam(param.getKey(), param.getValue()));
            }
        }
        return entry;
    }
}
