/*
 * Property list of size 0 whose get returns null for every index, shared as the empty attribute
 * list.
 */
package placeholder;

import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;

public class EmptyPropertyList implements JourneyPropertyList {
	@Override
	public JourneyProperty get(int index) {
		return null;
	}

	@Override
	public int size() {
		return 0;
	}
}
