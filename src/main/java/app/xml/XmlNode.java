/*
 * Holds one parsed element: its tag name, its attribute map, its child nodes and an optional link
 * to a parent, filled in after parsing.
 */
package app.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlNode {
	
	public String name;
	public Map<String, String> attributes;
	public List<XmlNode> children;
	
	/**
	 * EventParser sets this only for top-level nodes that name a parent; otherwise it stays null.
	 */
	public XmlNode parent;

	public XmlNode(String name) {
		this.name = name;
		attributes = new HashMap<String, String>();
		children = new ArrayList<XmlNode>();
	}

}
