/*
 * Describes a connection message whose fields are filled through the nested Builder, which refuses
 * any change once build has been called. Several ConnectionMessage getters read fields with other
 * names: getTitle returns url, getSummary returns subtitle, getSubtitle returns detail,
 * getSeverity returns priority, and getPriority counts lines. Equality compares id, icon name,
 * summary, subtitle and title against any ConnectionMessage, and the hash uses some of those same
 * fields.
 */
package app.collections;

import de.talnolor.data.TalnolorDataTypes;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.ConnectionMessage;

public class Message implements ConnectionMessage, Serializable {

	/**
	 * Fills a single Message instance; after build, every setter throws IllegalStateException.
	 */
	public static class Builder {

		public Message message;

		public boolean built;

		public Builder() {
			this.built = false;
			this.message = new Message();
		}

		public ConnectionMessage build() {
			// Repeated calls return the same Message instance.
			this.built = true;
			return this.message;
		}

		public Builder addTag(String tag) {
			if (this.built) {
				throw new IllegalStateException("instance already built");
			}
			this.message.tags.add(tag);
			return this;
		}

		public Builder setColor(int color) {
			if (this.built) {
				throw new IllegalStateException("instance already built");
			}
			// a non-zero color without alpha is made fully opaque
			if (color != 0 && (color & 0xFF000000) == 0) {
				// For example, 0x00336699 becomes 0xFF336699; 0 stays 0, and 0x80336699 keeps its
				// alpha.
				message.color = color | 0xFF000000;
			} else {
				message.color = color;
			}
			return this;
		}

		public Builder setImportant(boolean important) {
			if (this.built) {
				throw new IllegalStateException("instance already built");
			}
			message.important = important;
			return this;
		}

		public Builder setSubtitle(String subtitle) {
			if (this.built) {
				throw new IllegalStateException("instance already built");
			}
			// The subtitle field is what getSummary returns, while setDetail fills the field that
			// getSubtitle returns.
			message.subtitle = subtitle;
			return this;
		}

		public Builder setIconName(String name) {
			if (this.built) {
				throw new IllegalStateException("instance already built");
			}
			message.iconName = name;
			return this;
		}

		public Builder setId(String id) {
			if (this.built) {
				throw new IllegalStateException("instance already built");
			}
			message.messageId = id;
			return this;
		}

		public Builder setDetail(String detail) {
			if (this.built) {
				throw new IllegalStateException("instance already built");
			}
			message.detail = detail;
			return this;
		}

		public Builder setPriority(int priority) {
			if (this.built) {
				throw new IllegalStateException("instance already built");
			}
			// The priority set here is read back by getSeverity, not by getPriority.
			message.priority = priority;
			return this;
		}

		public Builder setText(String text) {
			if (this.built) {
				throw new IllegalStateException("instance already built");
			}
			message.text = text;
			return this;
		}

		public Builder setUrl(String url) {
			if (this.built) {
				throw new IllegalStateException("instance already built");
			}
			// The url is what getTitle returns, and equals compares it.
			message.url = url;
			return this;
		}

	}

	private static final long serialVersionUID = 8232916643029808582L;

	/**
	 * No builder setter touches style, visible, displayLimit, variants or lines, so they keep
	 * their defaults (null, false or 0) unless assigned directly.
	 */
	public TalnolorDataTypes.MessageStyleType style;
	public String url;
	public boolean important;
	public boolean visible;
	public String messageId;
	public String iconName;
	public int priority;
	public int displayLimit;
	public int color;
	public List<String> variants;
	public String subtitle;
	public List<String> lines;
	public String text;
	public String detail;
	public Set<String> tags;

	public Message() {
		// Priority starts at -1, so getSeverity reports -1 until setPriority is called; color 0 is
		// also the value setColor keeps as it is.
		this.priority = -1;
		this.color = 0;
		this.tags = new HashSet<String>();
	}

	public Set<String> getTags() {
		return this.tags;
	}

	public int getPriority() {
		// Returns the number of lines, or 0 while lines is null.
		return this.lines != null ? this.lines.size() : 0;
	}

	public String getTitle() {
		return this.url;
	}

	public String getSummary() {
		return this.subtitle;
	}

	public String getSubtitle() {
		return this.detail;
	}

	public String getText() {
		return this.text;
	}

	public int getSeverity() {
		return this.priority;
	}

	public String getId() {
		return this.messageId;
	}

	public String getIconName() {
		return this.iconName;
	}

	public int getColor() {
		return this.color;
	}

	public int getEndIndex() {
		return this.displayLimit;
	}

	public String getTitleAt(int index) {
		// Needs variants to have been assigned directly, because the builder never sets it.
		return (String) this.variants.get(index);
	}

	public String getTextAt(int index) {
		// Needs lines to have been assigned directly, because the builder never sets it.
		return (String) this.lines.get(index);
	}

	public boolean isImportant() {
		return this.important;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public TalnolorDataTypes.MessageStyleType getStyleType() {
		return this.style;
	}

	public boolean equals(Object obj) {
		// Text, color, priority, tags and lines are never compared.
		if (!(obj instanceof ConnectionMessage)) {
			return false;
		}
		boolean result = true;
		ConnectionMessage o = (ConnectionMessage) obj;

		// Each pair matches only when both are null or both are equal, and the first mismatch
		// makes result false and skips the later checks.
		if (this.messageId != null) {
			result = this.messageId.equals(o.getId());
		}
		if (result && this.messageId == null) {
			result = o.getId() == null;
		}
		if (result && this.iconName != null) {
			result = this.iconName.equals(o.getIconName());
		}
		if (result && this.iconName == null) {
			result = o.getIconName() == null;
		}
		if (result && this.subtitle != null) {
			result = this.subtitle.equals(o.getSummary());
		}
		if (result && this.subtitle == null) {
			result = o.getSummary() == null;
		}
		if (result && this.detail != null) {
			result = this.detail.equals(o.getSubtitle());
		}
		if (result && this.detail == null) {
			result = o.getSubtitle() == null;
		}
		if (result && this.url == null) {
			result = o.getTitle() == null;
		}
		if (result && this.url != null) {
			result = this.url.equals(o.getTitle());
		}
		return result;
	}

	/**
	 * Hashes the first non-null of id, subtitle and detail, else icon name and url, all of which
	 * equals also compares.
	 */
	public int hashCode() {
		if (this.messageId != null) {
			return this.messageId.hashCode();
		}
		if (this.subtitle != null) {
			return this.subtitle.hashCode();
		}
		if (this.detail != null) {
			return this.detail.hashCode();
		}
		// For example, with only iconName and url set, the hash is iconName.hashCode() * 31 +
		// url.hashCode().
		return (this.iconName != null ? this.iconName.hashCode() : 0) * 31 + (this.url != null ? this.url.hashCode() : 0);
	}

}
