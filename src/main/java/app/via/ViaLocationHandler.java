package app.via;

import android.content.Context;

import app.connectionservice.JourneyRequest;
import app.request.RequestParamsHolder;

import de.talnolor.data.Location;

/**
 * Puts a via picked in the location search into the request: result code 300 + i is via i,
 * 400 + i profile via i.
 */
public class ViaLocationHandler {
    public final Context context;
    public final RequestParamsHolder<JourneyRequest> holder;

    public ViaLocationHandler(Context context, RequestParamsHolder<JourneyRequest> holder) {
        this.context = context;
        this.holder = holder;
    }

    public void setLocation(int code, Location location) {
        JourneyRequest request = holder.getRequestParams();
        Location[] vias = code >= 400 ? request.profileVias : request.viaLocations;
        int index = code % 100;
        if (index < vias.length) {
            vias[index] = location;
            holder.setRequestParams(request);
        }
    }
}
