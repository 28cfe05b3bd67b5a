/*
 * Groups several connection messages into one message whose tags are the union of its members'
 * tags, while most other getters return fixed values (null, 0, 500, true or false). Equality
 * ignores member order and checks only size and containment in both directions. The hash is built
 * from the size and the distinct members, so lists that compare equal also hash alike.
 */
package app.collections;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.ConnectionMessage;

public class CombinedMessage implements ConnectionMessage {

	public String iconName;
	public List<ConnectionMessage> messages;

	public CombinedMessage() {
		iconName = "combined";
		messages = new ArrayList<ConnectionMessage>();
	}

	/**
	 * The set collapses tags repeated across members, and with no members the result is empty.
	 */
	public Set<String> getTags() {
		Set<String> tags = new HashSet<String>();
		for (ConnectionMessage msg : messages) {
			for (String tag : msg.getTags()) {
				tags.add(tag);
			}
		}
		return tags;
	}

	public int getMessageCount() {
		return messages.size();
	}

	public String getTitle() {
		return null;
	}

	public int getSeverity() {
		return 500;
	}

	public String getText() {
		return null;
	}

	public boolean isVisible() {
		return true;
	}

	public String getSummary() {
		return null;
	}

	public boolean isImportant() {
		return false;
	}

	public String getTextAt(int index) {
		return null;
	}

	public String getIconName() {
		return iconName;
	}

	public String getId() {
		return null;
	}

	public String getTitleAt(int index) {
		return null;
	}

	public String getSubtitle() {
		return null;
	}

	public int getPriority() {
		return 0;
	}

	public TalnolorDataTypes.MessageStyleType getStyleType() {
		return null;
	}

	public int getColor() {
		return 0;
	}

	public int getEndIndex() {
		// A 4:3 screen gives about 1.333, and 16:9 about 1.78, so both get Integer.MAX_VALUE; a
		// 5:4 screen gives 1.25 and is limited to 30000.
		if (AppUtils.getScreenRatio() >= 1.33) {
			return Integer.MAX_VALUE;
		}
		return 30000;
	}

	public boolean equals(Object o) {
		if (!(o instanceof CombinedMessage)) {
			return false;
		}
		// Both sides are copied into new lists before comparing, so order does not matter: equal
		// size plus containment each way decides.
		List<ConnectionMessage> cList = new ArrayList<ConnectionMessage>(this.messages);
		List<ConnectionMessage> oList = new ArrayList<ConnectionMessage>(((CombinedMessage) o).messages);
		return cList.size() == oList.size() && cList.containsAll(oList) && oList.containsAll(cList);
	}

	public int hashCode() {
		// The set drops order and repeats, so any two lists that equals accepts give the same
		// hash.
		return 31 * messages.size() + new HashSet<ConnectionMessage>(messages).hashCode();
	}

}
