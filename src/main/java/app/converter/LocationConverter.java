/*
 * Maps HCI location records onto the app's Location type, resolving the record's indices into the
 * result's shared common lists for icons and lines, and collects the locations of a whole HCI
 * result as revitalisation notices marked UPDATED. commonOf picks the common section from the five
 * result frame types that carry one; getNotices pairs each frame's locations with that common so
 * convert can resolve their indices.
 */
package app.converter;

import de.talnolor.data.Location;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;

import java.util.Vector;

import app.api.RevitalisationNotice;

/**
 * Turns HCI locations into the app's locations.
 */
public class LocationConverter {
    /** Location conversion flags of requests that need none. */
    public static final int DEFAULT_CONFIG = 0;


    public Location convert(HCILocation hciLocation, HCICommon common) {
        if (hciLocation == null) {
            return null;
        }
        // A nameless location gets an empty display name while its original name stays null.
        Location location = new Location(hciLocation.getName() != null ? hciLocation.getName() : "");
        location.setOriginalName(hciLocation.getName());
        location.setRemoteId(hciLocation.getLid());
        location.setType(typeOf(hciLocation));
        // Coordinates are copied only when present; a missing axis becomes 0, and without crd x
        // and y keep whatever the constructor set.
        if (hciLocation.getCrd() != null) {
            location.setX(hciLocation.getCrd().getX() != null ? hciLocation.getCrd().getX() : 0);
            location.setY(hciLocation.getCrd().getY() != null ? hciLocation.getCrd().getY() : 0);
        }
        if (hciLocation.getExtId() != null) {
            location.setStationNumberIfValid(hciLocation.getExtId());
        }
        if (hciLocation.getPCls() != null) {
            location.setProductMask(hciLocation.getPCls());
        }
        // The icon index is checked against the icon list's bounds, so a bad index just leaves the
        // icon unset.
        if (common != null && hciLocation.getIcoX() != null && common.getIcoL() != null
                && hciLocation.getIcoX() >= 0 && hciLocation.getIcoX() < common.getIcoL().size()) {
            location.setIconName(common.getIcoL().get(hciLocation.getIcoX()).getRes());
        }
        // The lines at the location (station info), with the ids of their messages (line status).
        if (common != null && hciLocation.getPRefL() != null && common.getProdL() != null) {
            for (Integer prodX : hciLocation.getPRefL()) {
                // Each product reference indexes the common product list; the line's message ids
                // are copied into the product so its line status can be looked up from them.
                app.journey.HciProduct line = new app.journey.HciProduct(common.getProdL().get(prodX), common);
                app.collections.ProductInfo product = new app.collections.ProductInfo(line);
                for (app.api.ConnectionMessage message : line.messages) {
                    product.messageIds.add(message.getId());
                }
                location.addProduct(product);
            }
        }
        return location;
    }

    /** The Location.TYP_* value of an HCI location type (the reverse of TalnolorUiUtils.toHciLocation). */
    public static int typeOf(HCILocation hciLocation) {
        // A missing type maps to undefined, as does any value not listed below.
        if (hciLocation.getType() == null) {
            return Location.TYP_UNDEFINED;
        }
        switch (hciLocation.getType()) {
            case S:
                return Location.TYP_STATION;
            case A:
                return Location.TYP_ADRESSE;
            case P:
                return Location.TYP_POI;
            case C:
                return Location.TYP_COORDINATE;
            case HL:
                return Location.TYP_HAILING_POINT;
            case MCP:
                return Location.TYP_MCP;
            default:
                return Location.TYP_UNDEFINED;
        }
    }

    /** The locations of every result frame, as they are now on the server. */
    public Vector<RevitalisationNotice> getNotices(HCIResult result) {
        Vector<RevitalisationNotice> notices = new Vector<>();
        if (result == null || result.getSvcResL() == null) {
            return notices;
        }
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            HCICommon common = commonOf(frame.getRes());
            // A location details frame lists its locations itself; every other frame type uses its
            // common's location list, and a frame with neither is skipped.
            java.util.List<HCILocation> locations = frame.getRes() instanceof HCIServiceResult_LocDetails
                    ? ((HCIServiceResult_LocDetails) frame.getRes()).getLocL() : common != null ? common.getLocL() : null;
            if (locations == null) {
                continue;
            }
            for (HCILocation hciLocation : locations) {
                Location location = convert(hciLocation, common);
                // Each converted location is reported as UPDATED under its display name; a result
                // with no frames gives an empty vector, never null.
                notices.add(new RevitalisationNotice(location.getName(), TalnolorDataTypes.RevitalisationState.UPDATED, location));
            }
        }
        return notices;
    }

    static HCICommon commonOf(HCIServiceResult res) {
        // Result types other than these five have no common here and get null.
        if (res instanceof HCIServiceResult_LocDetails) {
            return ((HCIServiceResult_LocDetails) res).getCommon();
        } else if (res instanceof HCIServiceResult_WellaLin) {
            return ((HCIServiceResult_WellaLin) res).getCommon();
        } else if (res instanceof HCIServiceResult_GenericTripSearch) {
            return ((HCIServiceResult_GenericTripSearch) res).getCommon();
        } else if (res instanceof HCIServiceResult_Reconstruction) {
            return ((HCIServiceResult_Reconstruction) res).getCommon();
        } else if (res instanceof HCIServiceResult_JourneyDetails) {
            return ((HCIServiceResult_JourneyDetails) res).getCommon();
        }
        return null;
    }
}
