/*
 * Turns HCI server results into app objects. singleResult is shared by the match, server-info and
 * user-id readers: it reads only the first frame and turns an error frame into an
 * IllegalStateException. parseJourneys and parseNotices instead walk every frame and skip the ones
 * they cannot use. applyLocationDetails and applyServerInfo return nothing; they write into a
 * given Location or into the AppState singleton. parseNotices keys its notices by frame id, the
 * same ids ContextRequestBase.buildLocationsRequest sets.
 */
package app.talnolor.parser;

import android.content.Context;

import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.MatchingJourney;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIKeyValue;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRegion;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_DralaTo;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_ServerInfo;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.api.RevitalisationNotice;
import app.converter.LocationConverter;
import app.hci.parser.HciJourneyParser;
import app.journey.HciJourneyBase;
import app.journey.JourneyImpl;
import app.journey.MatchedJourney;
import app.journey.TariffResultImpl;
import app.maputil.MapUtil;
import app.preferences.AppState;
import infoparsing.ServerInfoParser;
import reconstruction.ReconstructionParser;

/**
 * Reads HCI results into the app's objects. Reconstructions, line details and geo features come
 * from MapUtil; this adds journeys, journey matches, location details, server info and push users.
 */
public class HciResultParser extends MapUtil implements ReconstructionParser, HciJourneyParser, ServerInfoParser {

    /**
     * The flags go unchanged to MapUtil.
     */
    public HciResultParser(int flags) {
        super(flags);
    }

    /** The result of the single frame; an error frame throws with the server's text. */
    static HCIServiceResult singleResult(HCIResult result) {
        // A null result, a missing frame list or an empty one all yield null. Callers then fail
        // their instanceof checks: dralaToFromResult returns an empty list, applyServerInfo does
        // nothing and parseUserId throws.
        if (result == null || result.getSvcResL() == null || result.getSvcResL().isEmpty()) {
            return null;
        }
        // Only the first frame is read; any later frames are ignored.
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        // A null error counts as success, the same as OK.
        if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
            // The message is the server's error text when present, else the error constant's name.
            throw new IllegalStateException(frame.getErrTxt() != null ? frame.getErrTxt() : frame.getErr().name());
        }
        return frame.getRes();
    }

    /** One journey per journey details frame, with its stop sequence. */
    @Override
    public List<Journey> parseJourneys(HCIResult result) {
        List<Journey> journeys = new ArrayList<>();
        if (result == null || result.getSvcResL() == null) {
            return journeys;
        }
        // Frames of other result types are skipped, so a result without details frames gives an
        // empty list.
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if (frame.getRes() instanceof HCIServiceResult_JourneyDetails) {
                HCIServiceResult_JourneyDetails details = (HCIServiceResult_JourneyDetails) frame.getRes();
                HciJourneyBase journey = new HciJourneyBase(details.getJourney(), details.getCommon());
                journey.details = new JourneyImpl(details);
                journeys.add(journey);
            }
        }
        return journeys;
    }

    /**
     * Error frames throw from singleResult. A non-match result or a null journey list gives an
     * empty list.
     */
    public List<MatchingJourney> dralaToFromResult(HCIResult result) {
        List<MatchingJourney> matches = new ArrayList<>();
        HCIServiceResult res = singleResult(result);
        if (res instanceof HCIServiceResult_DralaTo && ((HCIServiceResult_DralaTo) res).getJnyL() != null) {
            HCIServiceResult_DralaTo match = (HCIServiceResult_DralaTo) res;
            for (HCIJourney journey : match.getJnyL()) {
                // Every match shares the frame's common data, which the journey's references point
                // into.
                matches.add(new MatchedJourney(journey, match.getCommon(), null, null, null));
            }
        }
        return matches;
    }

    /**
     * Copies what the server knows of the location into it: id, coordinates, station number,
     * products and tariff; with replace also its name.
     */
    public void applyLocationDetails(HCILocation hciLocation, HCICommon common, Location location, boolean replace) {
        // The converter builds a complete Location; only selected fields are copied, so the
        // caller's object and its identity stay.
        Location details = new LocationConverter().convert(hciLocation, common);
        location.setRemoteId(details.getRemoteId());
        location.setX(details.getX());
        location.setY(details.getY());
        // Only a positive station number is taken, so a zero from the server keeps the one already
        // set.
        if (details.getStationNumber() > 0) {
            location.setStationNumber(details.getStationNumber());
        }
        location.setProductMask(details.getProductMask());
        // Products are replaced only when the server lists some; an empty list keeps the old ones,
        // while the product mask is overwritten every time.
        if (!details.getProducts().isEmpty()) {
            location.clearProducts();
            for (de.talnolor.data.Product product : details.getProducts()) {
                location.addProduct(product);
            }
        }
        // Without a tariff in the answer, any tariff already on the location stays.
        if (hciLocation.getTrfRes() != null) {
            location.setTariff(new TariffResultImpl(hciLocation.getTrfRes(), null, null, common));
        }
        if (replace) {
            location.setName(details.getName());
            location.setOriginalName(details.getOriginalName());
        }
    }

    /** For each answered frame of a locations request, the location under the frame's id. */
    public Vector<RevitalisationNotice> parseNotices(HCIResult result) {
        Vector<RevitalisationNotice> notices = new Vector<>();
        if (result == null || result.getSvcResL() == null) {
            return notices;
        }
        LocationConverter converter = new LocationConverter();
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            // Unlike singleResult, a failed frame is skipped without throwing, so one bad location
            // does not drop the others.
            if ((frame.getErr() == null || frame.getErr() == HCIServiceError.OK) && frame.getRes() instanceof HCIServiceResult_LocDetails) {
                HCIServiceResult_LocDetails res = (HCIServiceResult_LocDetails) frame.getRes();
                // Exactly one location per frame is required, matching the one-location frames
                // buildLocationsRequest sends; frames with zero or several are skipped.
                if (res.getLocL() != null && res.getLocL().size() == 1) {
                    Location location = converter.convert(res.getLocL().get(0), res.getCommon());
                    // A frame without an id is keyed by the location name instead. Frame id "home"
                    // gives a notice under "home".
                    notices.add(new RevitalisationNotice(frame.getId() != null ? frame.getId() : location.getName(),
                            TalnolorDataTypes.RevitalisationState.UPDATED, location));
                }
            }
        }
        return notices;
    }

    /** The region names and the properties of the server go into the app state. */
    @Override
    public void applyServerInfo(HCIResult result, Context context) {
        HCIServiceResult res = singleResult(result);
        if (!(res instanceof HCIServiceResult_ServerInfo)) {
            return;
        }
        HCIServiceResult_ServerInfo info = (HCIServiceResult_ServerInfo) res;
        AppState state = AppState.getInstance();
        if (info.getRegionL() != null) {
            // The region map is cleared only when the server sends a region list. A missing list
            // keeps the old names; a sent list replaces them wholly.
            state.regionNames.clear();
            for (HCIRegion region : info.getRegionL()) {
                state.regionNames.put(region.getId(), region.getName());
            }
        }
        if (info.getPropertyL() != null) {
            for (HCIKeyValue property : info.getPropertyL()) {
                // Properties are merged into the existing values: keys the server sends overwrite
                // old ones, and other keys stay.
                state.values.put(property.getKey(), property.getValue());
            }
        }
    }

    /**
     * Only a user create or update result carries the id. Anything else, including an empty
     * result, throws.
     */
    public String parseUserId(HCIResult result) {
        HCIServiceResult res = singleResult(result);
        if (res instanceof HCIServiceResult_SubscrUserCreate) {
            return ((HCIServiceResult_SubscrUserCreate) res).getUserId();
        } else if (res instanceof HCIServiceResult_SubscrUserUpdate) {
            return ((HCIServiceResult_SubscrUserUpdate) res).getUserId();
        }
        throw new IllegalStateException("no user id in the result");
    }
}
