/*
 * Finds one booking object inside a booking result's nested group tree by its path and exposes its
 * fare attributes. The constructor descends from the root group into the first child whose path is
 * a prefix of the searched path, and repeats until no child matches or a group has no children. It
 * then scans that group's booking objects for an exact path match. The getters resolve the found
 * object's indices into fareCommon's fare entity list, and without a found object they return
 * null, 0 or false.
 */
package app.journey;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TariffProductData;
import de.talnolor.hci.model.HCIBookingObj;
import de.talnolor.hci.model.HCIBookingObjGroup;
import de.talnolor.hci.model.HCIBookingResult;
import de.talnolor.hci.model.HCIFareCommon;
import de.talnolor.hci.model.HCIFareEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.api.AttributeInfo;
import app.api.DateTime;
import app.util.CursorColumns;

/**
 * {@code TariffProductData} implementation backed by HCI objects.
 * 
 * <p>
 * The data used by this class basically belongs to the HCIFareCommon object
 * which is part of the HCIBookingResult returned from the booking service.
 * </p>
 * 
 */
public class TariffProductInfo implements TariffProductData {

    /**
     * Null when the booking result is null; every getter that needs fare entities then takes its
     * empty branch.
     */
    public final HCIFareCommon fareCommon;
    // bookingObj ist dieselbe HCI-Objekt-Instanz, die in der BOL-Liste
    // der passenden Buchungsobjektgruppe steht.
    public HCIBookingObj bookingObj;
    public final String path;
    public final String reconstructionKey;

    public TariffProductInfo(HCIBookingResult bookingResult, String path, String reconKey) {

        // A null booking result is accepted and leaves both fareCommon and bookingObj null. path
        // must be non-null whenever the result has child groups or booking objects, because it is
        // dereferenced there.
        fareCommon = bookingResult != null ? bookingResult.getCommon() : null;

        this.path = path;
        reconstructionKey = reconKey;
        HCIBookingObjGroup parentObjGrp = bookingResult != null ? bookingResult.getBOG() : null;
        // Absteigen in die Untergruppen, deren Pfad ein Praefix des
        // gesuchten Pfads ist:
        while (parentObjGrp != null && parentObjGrp.getBOGL() != null) {
            // Probier subgrps
            List<HCIBookingObjGroup> children = parentObjGrp.getBOGL();
            int k;
            // The first child whose path is a character prefix wins. For example, searching
            // "1.2.3" descends into "1", then into "1.2"; a child "1.2.3" then ends the search. A
            // child "1.2" would also match a searched "1.20.1".
            for (k = 0; k < children.size(); ++k) {
                String parentPath = children.get(k).getP();
                if (parentPath != null && path.startsWith(parentPath)) {
                    if (parentPath.equals(path)) {
                        // gleiche Pfade => Suche beenden, bookingObj bleibt
                        // null
                        return;
                    }
                    parentObjGrp = children.get(k);
                    break;
                }
            }
            // k equals the size only when no child matched, so the current group is kept for the
            // booking-object scan below.
            if (k == children.size()) {
                // nichts gefunden, also Suche an den bookingObjs probieren...
                break;
            }
        }
        // suche an den bookingObjs versuchen
        if (parentObjGrp != null && parentObjGrp.getBOL() != null) {
            // Needs exact path equality, and the first match is taken; with no match bookingObj
            // stays null.
            List<HCIBookingObj> bol = parentObjGrp.getBOL();
            for (int i = 0; i < bol.size(); ++i) {
                String objPath = bol.get(i).getP();
                if (path.equals(objPath)) {
                    bookingObj = bol.get(i);
                    break;
                }
            }
        }

    }

    @Override
    public String getComfortLevelIdentifier() {
        // Reads the comfort class code from the object's FP part.
        if (bookingObj != null && bookingObj.getFP() != null) {
            return bookingObj.getFP().getCC();
        }
        else {
            return null;
        }
    }

    @Override
    public String getCurrency() {
        if (bookingObj != null && bookingObj.getPRC() != null) {
            return bookingObj.getPRC().getCUR();
        }
        else {
            return null;
        }
    }

    @Override
    public String getCustomerTypeIdentifier() {
        if (bookingObj != null && fareCommon != null) {
            // The customer type index is looked up with getOrNull, so an index that is missing or
            // out of range gives null; a found entity must have at least one ID.
            HCIFareEntity fe = CursorColumns.getOrNull(fareCommon.getFEL(), bookingObj.getCT());
            return fe != null ? fe.getID().get(0) : null;
        }
        else {
            return null;
        }
    }

    @Override
    public AttributeInfo getDestinationLocation() {
        if (bookingObj != null && bookingObj.getSV() != null && fareCommon != null) {
            // The destination comes from the DS index of the object's SV part, and the start,
            // further down, from its OS index.
            HCIFareEntity fe = CursorColumns.getOrNull(fareCommon.getFEL(), bookingObj.getSV().getDS());
            return fe == null ? null : new FareEntityInfo(fe);
        }
        else {
            return null;
        }
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int getPrice() {
        if (bookingObj != null && bookingObj.getPRC() != null) {
            // Returns 0 when there is no booking object or no price.
            return bookingObj.getPRC().getAMT();
        }
        else {
            return 0;
        }
    }

    @Override
    public String getProductIdentifier() {
        if (bookingObj != null && fareCommon != null) {
            Integer pi = bookingObj.getPRD();
            // A null or negative product index means there is no product. Any other index is used
            // directly with get, so it must be within the fare entity list.
            if (pi != null && pi >= 0) {
                return fareCommon.getFEL().get(pi).getID().get(0);
            }
        }
        return null;
    }

    @Override
    public String getProductOwnerIdentifier() {
        // The owner string is read straight from the booking object.
        return bookingObj != null ? bookingObj.getFS() : null;
    }

    @Override
    public String getReconstructionKey() {
        return reconstructionKey;
    }

    @Override
    public AttributeInfo getStartLocation() {
        if (bookingObj != null && bookingObj.getSV() != null && fareCommon != null) {
            HCIFareEntity fe = CursorColumns.getOrNull(fareCommon.getFEL(), bookingObj.getSV().getOS());
            return fe == null ? null : new FareEntityInfo(fe);
        }
        else {
            return null;
        }
    }

    @Override
    public String getTariffLevelIdentifier() {
        if (bookingObj != null && fareCommon != null) {
            HCIFareEntity fe = CursorColumns.getOrNull(fareCommon.getFEL(), bookingObj.getLVL());
            return fe == null ? null : fe.getID().get(0);
        }
        else {
            return null;
        }
    }

    @Override
    public AttributeInfo getViaLocation() {
        // This implementation never provides a via location.
        return null;
    }

    @Override
    public List<String> getTariffZoneIdentifiers() {
        List<String> ret = null;
        if (bookingObj != null && bookingObj.getSV() != null && fareCommon != null) {
            // Each zone number is used directly as an index into the fare entity list. The method
            // returns null, not an empty list, when there are no zones.
            List<Integer> zoneNumbers = bookingObj.getSV().getVL();
            if (zoneNumbers != null && !zoneNumbers.isEmpty()) {
                ret = new ArrayList<String>();
                for (int i = 0; i < zoneNumbers.size(); ++i) {
                    ret.add(fareCommon.getFEL().get(zoneNumbers.get(i)).getID().get(0));
                }
            }
        }
        return ret;
    }

    @Override
    public boolean isFlatFare() {
        return bookingObj != null && bookingObj.getFF();
    }

    @Override
    public Date getValidityBegin() {
        // Both a date and a time must be present; they are combined through the day number and the
        // parsed time, then converted to a Date.
        if (bookingObj != null && bookingObj.getTV() != null && bookingObj.getTV().getBD() != null && bookingObj.getTV().getBT() != null) {
            return DateTime.fromDateAndTime(CursorColumns.parseDate(bookingObj.getTV().getBD()).toDayNumber(), CursorColumns.parseTime(bookingObj.getTV().getBT())).toDate();
        }
        else {
            return null;
        }

    }

    @Override
    public TalnolorDataTypes.TicketingLibraryType requiredLibrary() {
        // Always reports the same ticketing library, whatever the booking object holds.
        return TalnolorDataTypes.TicketingLibraryType.EOS;
    }

    @Override
    public int getQuantity() {
        // Each product is always counted as a single item.
        return 1;
    }

}
