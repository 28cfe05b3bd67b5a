package app.request2;

import java.util.Map;

import app.api.DateTime;
import app.config.AppSettings;
import app.journey.ErrorMessages;
import app.request.RequestParams;
import de.talnolor.data.Location;

/**
 * Request parameters of a station board search (serialized with type=1, see
 * RequestParams.deserialize).
 */
public class RequestConfig extends RequestParams {

    public Location[] directions;

    /** Board of all stop points of the station (DEP_MAST / ARR_MAST). */
    public boolean mast;

    /** Code of a stop's QR sign the board is asked for. */
    public String qrCode;

    public RequestConfig(Location start, DateTime requestTime, boolean departure) {
        super(start, requestTime, departure);
    }

    /**
     * Copies through the serialized form.
     */
    public RequestConfig(RequestConfig other) {
        this(ErrorMessages.toMap(other.serialize()));
    }

    public RequestConfig(Map<String, String> parts) {
        fromMap(parts);
    }

    /** The direction goes with the request (the server takes only the first one). */
    @Override
    public String serializeWithFlags(int flags) {
        String text = "type=1\n" + super.serializeWithFlags(flags);
        if ((flags & 512) == 0 && directions != null && directions.length > 0) {
            text += "directionName=" + directions[0].getName() + "\ndirection=" + directions[0].getLocationAsString() + "\n";
        }
        return text;
    }

    @Override
    public void fromMap(Map<String, String> data) {
        super.fromMap(data);
        if (data.get("directionName") != null) {
            directions = new Location[]{Location.createLocation(data.get("directionName"), data.get("direction"))};
        }
    }

    @Override
    public int getProductType() {
        return AppSettings.instance.stationTableProductBits;
    }
}
