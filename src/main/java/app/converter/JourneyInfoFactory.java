/*
 * Converts HCI polyline data into TripResult routes: a polyline group lists indices into the
 * common polyline list, each indexed polyline is decoded into GeoPoints and added as one styled
 * route, and the result is marked complete. The journey, GIS and multi-section entry points all
 * lead into getRouteFromPolyline, and decode is the shared static decoder. It also wraps GIS
 * segments as sections and reads a GIS route's messages.
 */
package app.converter;

import de.talnolor.data.GeoPoint;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIGisRouteSegment;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIPolyline;
import de.talnolor.hci.model.HCIPolylineGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import app.api.Attribute;
import app.api.Section;
import app.api.Section2;
import app.api.TripResult;
import app.journey.GisRouteSegment;
import app.journey.RouteLineStyle;

/**
 * Builds routes (TripResult) from the polylines of HCI results: a polyline group names polylines of
 * the common list, each one GPA encoded (latitude before longitude, 5 decimals).
 */
public class JourneyInfoFactory {

    /** The route of a journey, null when it has no polyline. */
    public TripResult create(HCICommon common, HCIJourney journey) {
        return journey != null ? createFromPolyline(common, journey.getPolyG()) : null;
    }

    public TripResult createFromJourney(HCICommon common, HCIJourney journey) {
        return create(common, journey);
    }

    public TripResult createFromPolyline(HCICommon common, HCIPolylineGroup polyG) {
        return getRouteFromPolyline(common, polyG);
    }

    public TripResult getRouteFromPolyline(HCICommon common, HCIPolylineGroup polyG) {
        // Any missing group, index list, common or polyline list yields null rather than an empty
        // route.
        if (polyG == null || polyG.getPolyXL() == null || common == null || common.getPolyL() == null) {
            return null;
        }
        TripResult.TripResultBuilder builder = new TripResult.TripResultBuilder();
        for (Integer polyX : polyG.getPolyXL()) {
            // Null or out-of-range indices are skipped, so a group of [0, 5] against three
            // polylines gives a route with one section.
            if (polyX != null && polyX >= 0 && polyX < common.getPolyL().size()) {
                HCIPolyline polyline = common.getPolyL().get(polyX);
                builder.addRoute(new Section2(decode(polyline.getCrdEncYX()), new RouteLineStyle()));
            }
        }
        TripResult result = builder.build();
        // Set after build on every route this class makes, including one with no sections.
        result.complete = true;
        return result;
    }

    /** The route of an individual (GIS) section. */
    public TripResult getRoute(HCICommon common, HCIGisRoute gis) {
        return gis != null ? getRouteFromPolyline(common, gis.getPolyG()) : null;
    }

    /** The routes of the child sections one after the other. */
    public TripResult getRouteFromSections(HCICommon common, List<HCIConSection> sections) {
        TripResult.TripResultBuilder builder = new TripResult.TripResultBuilder();
        for (HCIConSection section : sections) {
            // A section's GIS route is preferred over its journey; a section with neither adds
            // nothing, and an empty list still gives a complete empty result.
            TripResult part = section.getGis() != null ? getRoute(common, section.getGis())
                    : section.getJny() != null ? create(common, section.getJny()) : null;
            if (part != null) {
                for (Section2 route : part.getRoutes()) {
                    builder.addRoute(route);
                }
            }
        }
        TripResult result = builder.build();
        result.complete = true;
        return result;
    }

    public Vector<Section> convertSegments(List<HCIGisRouteSegment> segments, HCICommon common) {
        Vector<Section> result = new Vector<>();
        if (segments != null) {
            for (HCIGisRouteSegment segment : segments) {
                result.add(new GisRouteSegment(segment, common));
            }
        }
        return result;
    }

    public List<HCIMessage> getMessages(HCIGisRoute gis) {
        // Never null, so callers can iterate without a check.
        return gis != null && gis.getMsgL() != null ? gis.getMsgL() : Collections.<HCIMessage>emptyList();
    }

    /**
     * The route's own attributes. The route's remarks (rRefL) are read by the section itself, and
     * a route carries no other attribute data, so this is empty.
     */
    public List<Attribute> getAttributes(HCIGisRoute gis) {
        return new ArrayList<>();
    }

    /** Decodes a GPA polyline into points in degrees * 1000000. */
    public static List<GeoPoint> decode(String encoded) {
        List<GeoPoint> points = new ArrayList<>();
        if (encoded == null) {
            return points;
        }
        // lat and lon accumulate deltas: each point is encoded relative to the previous one.
        int index = 0;
        int lat = 0;
        int lon = 0;
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    // Each char carries 5 data bits after subtracting 63, lowest bits first; a
                    // chunk of 0x20 or more means another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit flags a negative value: 'A' (65) gives b=2, result 2, value 1,
                // while '@' (64) gives result 1, value ~0 = -1, so "A@" decodes to one point (10,
                // -10).
                value[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += value[0];
            lon += value[1];
            // Encoded values are in 1e-5 degrees, so multiplying by 10 gives degrees * 1000000; a
            // latitude of 90 degrees becomes 90000000, well within int.
            points.add(new GeoPoint(lat * 10, lon * 10));
        }
        return points;
    }
}
