/*
 * Pairs an item with an optional operation-days restriction. Equality needs an equal item and
 * either the same restriction reference or an equal one, and the hash uses only the item.
 */
package app.collections;

import de.talnolor.data.JourneyProperty;

import java.io.Serializable;

import app.api.OperationDaysHolder;

public class PropertyValue<T> implements JourneyProperty<T>, Serializable {

	private static final long serialVersionUID = 7938704562691165417L;
	public final T item;
	public final OperationDaysHolder restriction;

	public PropertyValue(T item) {
		this.item = item;
		this.restriction = null;
	}

	public PropertyValue(T item, OperationDaysHolder restriction) {
		this.item = item;
		this.restriction = restriction;
	}

	public T getItem() {
		return this.item;
	}

	public OperationDaysHolder getRestriction() {
		return this.restriction;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof JourneyProperty)) {
			return false;
		}
		JourneyProperty e = (JourneyProperty) obj;
		// The item must be non-null, here and in hashCode, or these calls throw
		// NullPointerException.
		if (!this.item.equals(e.getItem())) {
			return false;
		}
		// Passes when both restrictions are the same object, including both null; otherwise this
		// restriction must be non-null and equal to the other one.
		if ((this.restriction != e.getRestriction()) && (this.restriction == null || !restriction.equals(e.getRestriction()))) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Leaving the restriction out keeps equal objects on equal hashes.
		return this.item.hashCode();
	}

}
