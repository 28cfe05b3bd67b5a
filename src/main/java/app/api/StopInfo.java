/*
 * A stop entry that is also a message source, with its name, description, location, time, track,
 * direction and group id.
 */
package app.api;

import de.talnolor.data.Location;

public interface StopInfo extends MessageSource {

    public String getDirection();
    public String getGroupId();
    public Location getLocation();
    public String getName();
    public String getDescription();
    public DateTime getTime();
    public String getTrack();

}
