/*
 * Turns a journey search result into a list of connections, connection groups, messages and scroll
 * contexts. The constructor passes the result to addResults, which walks every service-result
 * frame. A reconstruction frame adds one connection and sets the reconstructed flag. A trip-search
 * frame adds its connections, merges its score groups into connectionGroups and can be recorded in
 * searchResults. The first and last recorded frames supply the backward and forward scroll
 * contexts, which isSorted and hasMoreConnections use. A reconstructed result reports neither
 * sorting nor more connections.
 */
package app.journey;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConnectionScoreGroup;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCISOTContext;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.model.HCIServiceResult_SearchOnTrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.api.Connection;
import app.api.ConnectionGroupProvider;
import app.api.ConnectionSearchResult;
import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.GroupedConnections;
import app.api.MessageSource;
import app.api.OperatorInfo;
import app.api.TimedConnection;
import app.collections.JourneyResult;
import app.connectionservice.JourneyRequest;
import app.util.CursorColumns;

/**
 * Connection search result providing access to the results of a journey
 * request.
 */
public class ConnectionResult extends JourneyResult implements ConnectionSearchResult, ConnectionGroupProvider {

    /**
     * Kept for getOperatorInfo, which reads its first service-result frame, and for getRequest.
     */
    public HCIResult result; // TALNOLOR journey search result
    /**
     * Set by the first reconstruction frame and never cleared, so from then on isSorted and
     * hasMoreConnections both return false.
     */
    public boolean reconstructed;
    /**
     * Trip-search frames in the order they were added; getScrollContext reads the first for the
     * backward context and the last for the forward one.
     */
    public List<HCIServiceResult_GenericTripSearch> searchResults;
    /**
     * Holds one entry per group id; a later frame carrying the same id is merged into the existing
     * entry instead of being added again.
     */
    public List<ConnectionGroup> connectionGroups;

    /**
     * Overwritten by every frame addResults visits, so after a multi-frame result it holds the
     * last frame's error. It starts as OK, so a result with no frames reports OK.
     */
    public HCIServiceError serviceError = HCIServiceError.OK;

    /**
     * Instantiates a new request result.
     *
     * @param request the request
     * @param result the result
     */
    public ConnectionResult(JourneyRequest request, HCIResult result) {
        super(request);
        valid = false;
        this.result = result;
        reconstructed = false;
        searchResults = new LinkedList<HCIServiceResult_GenericTripSearch>();
        connectionGroups = new ArrayList<ConnectionGroup>();
        // The lists above must exist before this call because addResults writes into searchResults
        // and connectionGroups. Both collection flags are on here, so every trip-search frame is
        // kept for scrolling and grouping. A null result leaves all lists empty.
        addResults(this.result, true, true, connections);
    }

    @Override
    public List<? extends MessageSource> getItems() {
        return connections;
    }

    @Override
    public boolean containsConnection(Connection con) {
        int index = ConnectionUtils.indexOfConnection(connections, con);
        // A stored match whose id is the literal MASTERCON-0 is reported as not contained, and the
        // superclass check is skipped.
        if (index >= 0 && "MASTERCON-0".equals(connections.get(index).getId())) {
            return false;
        }
        boolean ret = super.containsConnection(con);
        if (ret) {
            // Point the grouped entries at the updated connection instance
            for (ConnectionGroup connectionGroup : connectionGroups) {
                for (app.api.ConnectionGroup score : connectionGroup.scoresByType.values()) {
                    for (TimedConnection tc : score.getTimedConnections()) {
                        // Entries are matched by message text, not by identity, and every matching
                        // entry in every group and score type is repointed to con.
                        if (tc.connection.getMessageText().equals(con.getMessageText())) {
                            tc.connection = con;
                        }
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public boolean isSorted() {
        // True only when the first recorded search frame has a backward scroll context and no
        // reconstruction frame was seen.
        return getScrollContext(false) != null && !reconstructed;
    }

    @Override
    public OperatorInfo getOperatorInfo() {
        // Only the first frame is inspected, and the result must hold at least one frame.
        HCIServiceResult res = result.getSvcResL().get(0).getRes();

        HCICommon hciCommon = null;
        HCISOTContext hciMsSotCtxt = null;
        // Any other result type sends two nulls to createOperatorInfo.
        if (res instanceof HCIServiceResult_SearchOnTrip) {
            HCIServiceResult_SearchOnTrip hciMsRes = (HCIServiceResult_SearchOnTrip) res;
            hciCommon = hciMsRes.getCommon();
            hciMsSotCtxt = hciMsRes.getSotCtxt();

        }

        return CursorColumns.createOperatorInfo(hciCommon, hciMsSotCtxt);
    }

    @Override
    public Iterable<GroupedConnections> getGroups() {
        if (connectionGroups != null) {
            // Returns a new list, so callers can change it without touching connectionGroups.
            return new ArrayList<GroupedConnections>(connectionGroups);
        }
        else {
            return Collections.emptyList();
        }
    }

    /**
     * Adds single results from an HCIResult object to the given list of
     * connections
     *
     * @param hcr
     *            The HCIResult instance
     * @param collectSearchResults
     *            Specifies if the trip search results are kept for scrolling.
     * @param collectGroups
     *            Specifies if the connection groups are collected.
     * @param cons
     *            The list the connections are added to.
     * @return true if a valid frame has been found.
     */
    public final boolean addResults(HCIResult hcr, boolean collectSearchResults, boolean collectGroups, List<Connection> cons) {
        // A null result returns false before any state changes, and no sorting is done.
        if (hcr == null) {
            return false;
        }
        boolean isValidFrame = false;
        // An empty frame list skips the loop but still reaches the sort below and returns false.
        if (hcr.getSvcResL().size() > 0) {
            isValidFrame = false;
            for (HCIServiceResultFrame singleScRes : hcr.getSvcResL()) {
                serviceError = singleScRes.getErr();
                // Frames that are neither trip searches nor reconstructions are skipped, but they
                // have still overwritten serviceError.
                if (!(singleScRes.getRes() instanceof HCIServiceResult_GenericTripSearch)) {
                    if (singleScRes.getRes() instanceof HCIServiceResult_Reconstruction) {
                        reconstructed = true;
                        HCIServiceResult_Reconstruction scRes = (HCIServiceResult_Reconstruction) singleScRes.getRes();

                        HCISOTContext sotCtxt = scRes.getSotCtxt();
                        if (sotCtxt != null) {
                            // The reference date is built from the calculation date's day number
                            // and the parsed calculation time; each later frame with a context
                            // overwrites it.
                            referenceDate = DateTime.fromDateAndTime(CursorColumns.parseDate(sotCtxt.getCalcDate()).toDayNumber(), CursorColumns.parseTime(sotCtxt.getCalcTime()));
                        }

                        // Reconstruction connections are added without a duplicate check and
                        // whatever the collect flags say.
                        cons.add(new HciConnection(scRes));
                        isValidFrame = true;
                    }
                    continue;
                }

                HCIServiceResult_GenericTripSearch scRes = (HCIServiceResult_GenericTripSearch) singleScRes.getRes();

                HCISOTContext sotCtxt = scRes.getSotCtxt();
                if (sotCtxt != null) {
                    referenceDate = DateTime.fromDateAndTime(CursorColumns.parseDate(sotCtxt.getCalcDate()).toDayNumber(), CursorColumns.parseTime(sotCtxt.getCalcTime()));
                }

                // Each group index yields a ConnectionGroup that is matched by id against the
                // groups already collected. For example, if one frame brings groups A and B and a
                // later frame brings A again, the second A is merged through collectScores and the
                // list keeps two entries.
                if (collectGroups && scRes.getOutConGrpSettings() != null) {
                    List<HCIConnectionScoreGroup> scoreGroups = scRes.getOutConGrpSettings().getConGrpL();
                    for (int grpIndex = 0; grpIndex < scoreGroups.size(); grpIndex++) {
                        ConnectionGroup connectionGroup = new ConnectionGroup(scRes, grpIndex);

                        ConnectionGroup existing = null;
                        String group = connectionGroup.getId();
                        for (ConnectionGroup cg : connectionGroups) {
                            if (cg.getId().equals(group)) {
                                existing = cg;
                                break;
                            }
                        }
                        if (existing == null) {
                            connectionGroups.add(connectionGroup);
                        }
                        else {
                            existing.collectScores(connectionGroup);
                        }
                    }
                }
                // Only frames collected here affect the scroll contexts and therefore
                // hasMoreConnections and isSorted.
                if (collectSearchResults) {
                    searchResults.add(scRes);
                }

                // Each outgoing connection is checked against cons with indexOfConnection. A
                // duplicate is dropped unless its id is MASTERCON-0; in that case it replaces the
                // old entry at the same index, so the list order is kept.
                for (int ii = 0; ii < scRes.getOutConL().size(); ii++) {
                    HciConnection con = new HciConnection(scRes, ii);
                    int index = ConnectionUtils.indexOfConnection(cons, con);
                    if (index == -1) {
                        cons.add(con);
                    }
                    else if ("MASTERCON-0".equals(con.getId())) {
                        cons.remove(index);
                        cons.add(index, con);
                    }
                }

                final HCICommon common = scRes.getCommon();
                // Outbound and return global messages are appended to the inherited messages list,
                // both resolved against the same common data.
                CursorColumns.addMessages(messages, scRes.getOutGlobMsgL(), common, true, null);
                CursorColumns.addMessages(messages, scRes.getRetGlobMsgL(), common, true, null);

                isValidFrame = true;
            }
        }
        // Sorting runs once, after all frames have been processed, whether or not any frame was
        // valid.
        sortConnections(TalnolorDataTypes.ConnectionSortType.TIME_AUTO);
        return isValidFrame;
    }

    @Override
    public RequestError getRequest() {
        return CursorColumns.createRequestError(result, serviceError);
    }

    @Override
    public boolean hasMoreConnections() {
        // Uses the forward context of the last recorded frame; a reconstructed result never offers
        // more connections.
        return getScrollContext(true) != null && !reconstructed;
    }

    public String getScrollContext(boolean forward) {
        // With no recorded frames there is no context in either direction, for example when only
        // reconstruction frames arrived or frames were added with collectSearchResults off.
        if (searchResults.size() == 0) {
            return null;
        }
        if (forward) {
            return searchResults.get(searchResults.size() - 1).getOutCtxScrF();
        }
        else {
            return searchResults.get(0).getOutCtxScrB();
        }
    }
}
