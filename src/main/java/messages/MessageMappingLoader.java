/*
 * Builds a name-to-container map from the messages_mapping XML resource and serves lookups from
 * one cached instance. The constructor runs parse over the whole resource. parse walks pull-parser
 * events with a section counter: it creates a Builder when a container starts, a MessageTag when a
 * tag starts, sets the tag's type from the format text, and stores the container when it closes.
 * If parsing throws, the map is emptied, so getContainer then returns null for every name.
 */
package messages;

import android.content.Context;
import android.content.res.XmlResourceParser;

import de.talnolor.common.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageMappingLoader {

    public Map<String, MessageContainer> containers;

    public static MessageMappingLoader instance;

    public MessageMappingLoader(Context context) {
        containers = new HashMap<>();
        try {
            parse(context.getResources().getXml(R.xml.messages_mapping));
        } catch (Exception e) {
            e.printStackTrace();
            containers.clear();
        }
    }

    /**
     * The first call's context loads the mapping. Later calls return that same instance and ignore
     * their argument.
     */
    public static MessageMappingLoader getInstance(Context context) {
        if (MessageMappingLoader.instance == null)
            MessageMappingLoader.instance = new MessageMappingLoader(context);
        return MessageMappingLoader.instance;
    }

    public final void parse(XmlResourceParser parser) throws IOException, XmlPullParserException{
        int event  = parser.getEventType();
        MessageContainer.Builder cb = null;
        MessageTag tag = null;

        // 1: outside a container, 2: inside a container, 3: inside a tag, 4: inside a format
        int section = 1;

        while(event!=XmlPullParser.END_DOCUMENT)
        {
            switch(event)
            {
                case XmlPullParser.START_TAG:
                    String tname = parser.getName();
                    // A start element counts only at its expected depth, so a container nested in
                    // a container, or a tag outside any container, opens nothing.
                    if("container".equals(tname) && section == 1) {
                        String key = parser.getAttributeValue(null, "key");
                        cb = new MessageContainer.Builder(key);
                        section = 2;
                    }
                    if("tag".equals(tname) && section == 2) {
                        String key = parser.getAttributeValue(null, "key");
                        tag = new MessageTag(key);
                        section = 3;
                    }
                    if("format".equals(tname) && section == 3) {
                        section = 4;
                    }
                    break;

                case XmlPullParser.END_TAG:
                    String tnameE = parser.getName();
                    if("container".equals(tnameE)) {
                        if(cb.state == 1) {
                            cb.state = -1;
                            // Names are map keys, so a later container with the same key replaces
                            // an earlier one.
                            containers.put(cb.container.name, cb.container);
                        } else
                            throw new IllegalStateException((cb.state == -1)
                                    ? "builder already built"
                                    : "builder has no name set");
                        cb = null;
                        section = 1;
                    }
                    // Each tag is appended when its element closes, so tags keep the XML order
                    // that findTag relies on.
                    if("tag".equals(tnameE)) {
                        cb.container.tags.add(tag);
                        tag = null;
                        section = 2;
                    }
                    if("format".equals(tnameE)) {
                        section = 3;
                    }
                    break;

                case XmlPullParser.TEXT:
                    if(section == 4) {
                        // The whole text node must equal a keyword exactly; surrounding whitespace
                        // or any other word gives type 5. A tag with no format keeps type 0 from
                        // its constructor, and if a tag holds several formats the last one wins.
                        // For example, a container with key a holding tag x whose format text is
                        // icon leaves containers["a"] with one tag x of type 1.
                        switch (parser.getText()) {
                            case "title": tag.type = 3; break;
                            case "icon": tag.type = 1; break;
                            case "short": tag.type = 4; break;
                            case "combined": tag.type = 2; break;
                            case "attribute": tag.type = 6; break;
                            case "attribute_combined": tag.type = 7; break;
                            default: tag.type = 5; break;
                        }
                    }
                    break;
            }
            event = parser.next();
        }
    }

    public MessageContainer getContainer(String name) {
        return containers.get(name);
    }
}
