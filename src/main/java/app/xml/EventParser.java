/*
 * Reads an XML pull-parser stream into a map of keyed nodes, each stored under its tag name plus
 * "_" plus its key attribute, and then links each stored node to a parent through its parent
 * attribute. Parsing runs in the constructor; if any exception occurs, its stack trace is printed
 * and the map is left empty. hasEvent then searches the map keys.
 */
package app.xml;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EventParser {
	
	public Map<String, XmlNode> nodes = new HashMap<String, XmlNode>();

	public EventParser(XmlPullParser xml) {
		try {
			parseDocument(xml);
		} catch (Exception e) {
			e.printStackTrace();
			nodes.clear();
		}
	}

	public boolean hasEvent(String event) {
		for (String key : nodes.keySet()) {
			// Tests the combined map key, so a node with tag event and key click_open, stored as
			// event_click_open, is found for "open".
			if (key.startsWith("event") && key.contains(event)) {
				return true;
			}
		}
		return false;
	}

	public void parseDocument(XmlPullParser xml) throws IOException, XmlPullParserException {
		int eventType = xml.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Tracking elements are not stored, but the loop steps into them, so their keyed
			// children are still reached.
			if (eventType == XmlPullParser.START_TAG && !"tracking".equals(xml.getName())) {
				XmlNode node = parseNode(xml);
				if (node != null) {
					// Nested nodes stay only in their parent's children, not in this map, and a
					// later node with the same tag and key replaces an earlier one.
					nodes.put(node.name + "_" + node.attributes.get("key"), node);
				}
			}
			eventType = xml.next();
		}

		// link every node to the node of the same tag whose key its "parent" attribute names
		for (XmlNode node : nodes.values()) {
			String parent = node.attributes.get("parent");
			if (parent != null) {
				// The lookup uses the child's own tag name, so a parent must have the same tag;
				// when nothing matches, parent is null.
				node.parent = findNode(node.name, parent);
			}
		}
	}

	public XmlNode findNode(String name, String key) {
		return nodes.get(name + "_" + key);
	}

	public XmlNode parseNode(XmlPullParser xml) throws IOException, XmlPullParserException {
		XmlNode node = new XmlNode(xml.getName());
		boolean hasKey = false;
		for (int i = 0; i < xml.getAttributeCount(); i++) {
			String name = xml.getAttributeName(i);
			String value = xml.getAttributeValue(i);
			if ("key".equals(name) && !TextUtils.isEmpty(value)) {
				hasKey = true;
			}
			node.attributes.put(name, value);
		}
		// only elements with a non-empty key attribute are kept
		if (!hasKey) {
			// Returns before reading the content, so the outer loop goes on to this element's
			// children and may store them at top level.
			return null;
		}
		// The depth of this element, used below to skip to its end tag when a child has no key.
		int depth = xml.getDepth();
		int eventType = xml.next();
		// Text and other events are skipped; recursive calls consume nested end tags, so the first
		// END_TAG seen here belongs to this element.
		while (eventType != XmlPullParser.END_TAG) {
			if (eventType == XmlPullParser.START_TAG) {
				XmlNode childNode = parseNode(xml);
				if (childNode == null) {
					// A child without a key discards the whole element: events are read up to the
					// END_TAG at this element's depth, and then null is returned.
					while (eventType != XmlPullParser.END_TAG || xml.getDepth() != depth) {
						eventType = xml.next();
					}
					return null;
				}
				node.children.add(childNode);
			}
			eventType = xml.next();
		}
		return node;
	}
}
