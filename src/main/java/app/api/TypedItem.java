package app.api;

import de.talnolor.data.ItemType;

/**
 * Pairs an ItemType with a name.
 */
public interface TypedItem {

    public ItemType getType();

    public String getName();
}
