package app.takemethere;

import de.talnolor.data.Location;

/**
 * Puts a picked "take me there" destination into a location input.
 */
public class TakeMeThereController {
    /** The input the picked destination goes to. */
    public interface LocationInput {
        void setLocation(Location location);
    }

    public LocationInput locationInput;
}
