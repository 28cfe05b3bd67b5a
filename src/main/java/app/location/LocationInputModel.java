package app.location;

import app.request.RequestParams;
import app.request.RequestParamsHolder;
import app.request2.RequestConfig;

import de.talnolor.data.Location;

/**
 * The locations picked for a station board request: the station (result id STATION) and the
 * direction (result id DIRECTION), written into the request of the holder.
 */
public class LocationInputModel {

    /** Told of each location set, with its result id. */
    public interface Listener {
        void onLocationSet(Location location, int resultId);
    }

    public static final int STATION = 600;
    public static final int DIRECTION = 700;

    public final RequestParamsHolder<RequestParams> holder;
    public Listener listener;

    public LocationInputModel(RequestParamsHolder<RequestParams> holder) {
        this.holder = holder;
    }

    public void setLocation(Location location, int resultId) {
        RequestConfig request = (RequestConfig) holder.getRequestParams();
        if (resultId == DIRECTION) {
            request.directions = location != null ? new Location[]{location} : null;
        } else {
            request.startLocation = location;
        }
        holder.setRequestParams(request);
        if (listener != null) {
            listener.onLocationSet(location, resultId);
        }
    }
}
