package app.minefen;

import android.util.Xml;

import androidx.core.text.HtmlCompat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Hashtable;

/**
 * Reads an XML document into the calls of a {@link RequestHandler}: onReady first; an element with
 * child elements gives handleRequest(name, attributes, false, null) at its start and
 * handleRequest("/" + name, null, true, null) at its end; an element with text only gives
 * handleRequest(name, attributes, true, text) at its end; onClosed last.
 */
public final class XmlParser {

    private XmlParser() {
    }

    public static void parse(InputStream in, RequestHandler handler) throws IOException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, null);
            handler.onReady();
            // the element whose content is still unknown (text only or child elements)
            String openName = null;
            Hashtable<String, String> openAttributes = null;
            StringBuilder text = new StringBuilder();
            Deque<String> containers = new ArrayDeque<>();
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if (openName != null) {
                        handler.handleRequest(openName, openAttributes, false, null);
                        containers.push(openName);
                    }
                    openName = parser.getName();
                    openAttributes = new Hashtable<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        openAttributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    text.setLength(0);
                } else if (event == XmlPullParser.TEXT && openName != null) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    if (openName != null) {
                        handler.handleRequest(openName, openAttributes, true, text.toString().trim());
                        openName = null;
                    } else if (!containers.isEmpty()) {
                        handler.handleRequest("/" + containers.pop(), null, true, null);
                    }
                }
            }
            handler.onClosed();
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    /** The text with its HTML entities and tags resolved to plain text. */
    public static String eliminateHTMLEncoding(String text) {
        if (text == null) {
            return null;
        }
        return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
