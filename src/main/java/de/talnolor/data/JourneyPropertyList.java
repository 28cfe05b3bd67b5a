package de.talnolor.data;

/**
 * Indexed, read-only list of journey properties.
 */
public interface JourneyPropertyList<T> {
    JourneyProperty<T> get(int index);

    int size();
}
