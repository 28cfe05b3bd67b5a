/*
 * Holds a location name, a revitalisation state and a location, all set by the constructor and
 * left public and mutable.
 */
package app.api;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;

public class RevitalisationNotice {

    public String name;

    public TalnolorDataTypes.RevitalisationState state;
    public Location location;

    public RevitalisationNotice(String relevantLocationName, TalnolorDataTypes.RevitalisationState revitalisationState, Location endLocation) {
        this.name = relevantLocationName;
        this.state = revitalisationState;
        this.location = endLocation;
    }
}
