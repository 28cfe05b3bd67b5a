package de.talnolor.data.takemethere;

import de.talnolor.data.Location;

/**
 * A place the user saved for "take me there" (e.g. home, work): its name, its location and its
 * position in the user's list.
 */
public class TakeMeThereItem {
    public String name;
    public Location location;
    public int position;

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public int getPosition() {
        return position;
    }
}
