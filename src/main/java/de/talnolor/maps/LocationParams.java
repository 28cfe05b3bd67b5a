package de.talnolor.maps;

import de.talnolor.data.Location;

/**
 * An item that stands for a location (ordered by its distance by DistanceComparator).
 */
public interface LocationParams {

    Location getLocation();
}
