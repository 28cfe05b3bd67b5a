/*
 * Builds one HCI request per search: either LOC_GEO_POS around params.point or LOC_MATCH on
 * params.text. It runs the request on the calling thread through HciRequestExecutor with the
 * caller's RequestConfig, so the caller can cancel it. The first result frame's locations are then
 * converted, together with the frame's common block, into Location objects. Only the application
 * context is kept, so a provider does not hold on to an activity.
 */
package app.locationsearch;

import android.content.Context;

import app.converter.LocationConverter;
import app.hci.HciRequestExecutor;
import app.loader.RequestConfig;
import app.talnolor.hci.HciConfig;

import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestErrorException;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCILocMatchInput;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequest_LocGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_LocMatch;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos;
import de.talnolor.hci.model.HCIServiceResult_LocMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the timetable server for locations: by name (LOC_MATCH) or around a point (LOC_GEO_POS).
 */
public class LocationSearchProvider {
    public final Context context;

    public LocationSearchProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationSearchProvider get(Context context) {
        return new LocationSearchProvider(context);
    }

    /** Runs the search on the calling thread; a server error is thrown as RequestErrorException. */
    public List<Location> search(LocationSearchParams params, RequestConfig state) throws RequestErrorException {
        HCIServiceRequest request;
        HCIServiceMethod method;
        // Every mode other than MODE_NEARBY, including unknown values, is treated as a name
        // search.
        if (params.mode == LocationSearchParams.MODE_NEARBY) {
            HCIServiceRequest_LocGeoPos geoPos = new HCIServiceRequest_LocGeoPos();
            HCICoord coord = new HCICoord();
            // Coordinates are E6 integers, with x the longitude and y the latitude; params.point
            // must be set in this mode.
            coord.setX(params.point.getLongitudeE6());
            coord.setY(params.point.getLatitudeE6());
            HCIGeoRing ring = new HCIGeoRing();
            ring.setCCrd(coord);
            // The search radius is fixed at 1000, whatever the params say.
            ring.setMaxDist(1000);
            geoPos.setRing(ring);
            // Zero or a negative value, such as the default -1, leaves the limit unset so the
            // server decides.
            if (params.maxResults > 0) {
                geoPos.setMaxLoc(params.maxResults);
            }
            request = geoPos;
            method = HCIServiceMethod.LOC_GEO_POS;
        } else {
            HCILocation loc = new HCILocation();
            // "?" asks the server for names that start with the text, unless an exact match is
            // wanted.
            loc.setName(params.exactMatch ? params.text : params.text + "?");
            // For example, the text "Ber" without exactMatch is sent as "Ber?". stationsOnly
            // limits the match to type S; otherwise all types are asked for.
            loc.setType(params.stationsOnly ? HCILocationType.S : HCILocationType.ALL);
            HCILocMatchInput input = new HCILocMatchInput();
            input.setLoc(loc);
            if (params.maxResults > 0) {
                input.setMaxLoc(params.maxResults);
            }
            HCIServiceRequest_LocMatch match = new HCIServiceRequest_LocMatch();
            match.setInput(input);
            request = match;
            method = HCIServiceMethod.LOC_MATCH;
        }
        HCIResult result = new HciRequestExecutor(context).execute(state,
                HciConfig.createRequestBuilder(context).wrapInRequest(request, method));
        // Only the first frame is read, since the request wraps a single service request.
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        // A null error counts as success. A failure without text reports the error constant's name
        // instead.
        if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
            throw new RequestErrorException(new RequestError(RequestError.ErrorType.CGI_FAIL,
                    frame.getErrTxt() != null ? frame.getErrTxt() : frame.getErr().name()));
        }
        List<HCILocation> locL;
        HCICommon common;
        // The result's type decides how it is read; anything that is not a LocGeoPos result is
        // read as a LocMatch result.
        if (frame.getRes() instanceof HCIServiceResult_LocGeoPos) {
            locL = ((HCIServiceResult_LocGeoPos) frame.getRes()).getLocL();
            common = ((HCIServiceResult_LocGeoPos) frame.getRes()).getCommon();
        } else {
            HCIServiceResult_LocMatch res = (HCIServiceResult_LocMatch) frame.getRes();
            // A match result without a match part yields no locations, not an error.
            locL = res.getMatch() != null ? res.getMatch().getLocL() : null;
            common = res.getCommon();
        }
        List<Location> locations = new ArrayList<>();
        // A missing list gives an empty list, never null.
        if (locL != null) {
            LocationConverter converter = new LocationConverter();
            for (HCILocation hciLocation : locL) {
                locations.add(converter.convert(hciLocation, common));
            }
        }
        return locations;
    }
}
