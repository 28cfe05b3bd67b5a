/*
 * Keeps journey properties in a list, wraps each added item in a PropertyValue with no
 * restriction, and reads entries back by position.
 */
package app.collections;

import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PropertyList<T> implements JourneyPropertyList<T>, Serializable {
	private static final long serialVersionUID = 2482312211077159851L;
	public List<JourneyProperty<T>> properties;

	public PropertyList(Collection<JourneyProperty<T>> properties) {
		// Copies the collection into a new list, so later changes to the argument are not
		// reflected.
		this.properties = new ArrayList<JourneyProperty<T>>(properties);
	}

	public PropertyList() {
		// The initial capacity of 32 only reserves space; the list starts empty.
		this.properties = new ArrayList<JourneyProperty<T>>(32);
	}

	public void addProperty(T item) {
		PropertyValue<T> prop = new PropertyValue<T>(item);
		this.properties.add(prop);
	}

	public JourneyProperty<T> get(int pos) {
		// Throws IndexOutOfBoundsException outside 0 to size() minus 1.
		return this.properties.get(pos);
	}

	public int size() {
		return this.properties.size();
	}

}
