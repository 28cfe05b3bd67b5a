/*
 * Holds the inputs of a journey-match request. The product type comes from global app settings,
 * the start location is added to the inherited map under "start", and an explicit name takes
 * precedence over the inherited product name.
 */
package app.dralato;

import de.talnolor.data.GeoRect;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;

import java.util.Map;

import app.api.Connection;
import app.config.AppSettings;
import app.request.RequestParams;

public class DralaToParams extends RequestParams {

    public Journey journey2;

    public String getInput;

    public GeoRect getSearchType;
    public int getLocations;
    public Connection connection;
    /**
     * DralaToLoader.start leaves out the time or date when the matching flag is true.
     */
    public boolean useArrival, timeUnset,dateUnset;
    public int minutesBefore, minutesAfter;
    /**
     * When non-null, DralaToLoader adds a UIC filter with this value.
     */
    public String uicFilter;
    public TalnolorDataTypes.ZugPosMode zugPosMode = TalnolorDataTypes.ZugPosMode.CALC_ONLY;

    public String name;

    /** JOURNEY_GEO_POS: journey cap and period step (0 = unset), realtime journeys only. */
    public int maxJourneys, perStep;
    public boolean onlyRealtime;

    @Override
    public int getProductType() {
        // Read from the shared settings instance on each call, so it is the same for every
        // request.
        return AppSettings.instance.trainSearchProductBits;
    }

    @Override
    public Map<String, Location> getStartLocations() {
        Map<String, Location> locations = super.getStartLocations();
        Location startLocation = this.startLocation;
        if (startLocation != null) {
            // Adding it to the inherited map replaces any existing "start" entry.
            locations.put("start", startLocation);
        }

        return locations;
    }

    @Override
    public String getProductName() {
        String name = this.name;
        if (name == null) {
            return super.getProductName();
        }
        return name;
    }
}
