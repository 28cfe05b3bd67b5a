/*
 * Builds the sorted views of one connection group from a trip-search result. The constructor picks
 * the group at the given index from the group settings and fills a map from sort type to scored
 * connections. Each referenced connection is built once and shared through a cache keyed by its
 * position in the search result's connection list.
 */
package app.journey;

import android.util.SparseArray;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIConnectionScore;
import de.talnolor.hci.model.HCIConnectionScoreGroup;
import de.talnolor.hci.model.HCIConnectionScoring;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;

import java.util.HashMap;
import java.util.Map;

import app.api.TimedConnection;
import app.collections.ConnectionSortGroups;
import app.util.CursorColumns;

public class ConnectionGroup implements app.api.GroupedConnections {
    public Map<TalnolorDataTypes.ConnectionSortType, app.api.ConnectionGroup> scoresByType;
    public HCIServiceResult_GenericTripSearch searchResult;
    public HCIConnectionScoreGroup scoreGroup;
    public SparseArray<Connection> connectionCache = new SparseArray<Connection>();

    public ConnectionGroup(HCIServiceResult_GenericTripSearch searchResult, int index) {
        this.searchResult = searchResult;
        // Throws when the result has no group settings or index is at or beyond the group count.
        if (this.searchResult.getOutConGrpSettings() == null || this.searchResult.getOutConGrpSettings().getConGrpL().size() <= index) {
            throw new IllegalArgumentException("Invalid group index: " + index);
        }
        this.scoreGroup = (HCIConnectionScoreGroup) this.searchResult.getOutConGrpSettings().getConGrpL().get(index);
        scoresByType = new HashMap<TalnolorDataTypes.ConnectionSortType, app.api.ConnectionGroup>();
        // Runs after the map is created, because collectScores reads and writes it.
        collectScores(this);
    }

    public final void collectScores(ConnectionGroup group) {
        ConnectionSortGroups scores;
        for (HCIConnectionScoring scoring : group.scoreGroup.getConScoringL()) {
            TalnolorDataTypes.ConnectionSortType type = CursorColumns.parseSortType(scoring.getType());
            // Reuses the set already stored for this sort type, so several scorings of the same
            // type merge into one.
            scores = (ConnectionSortGroups) scoresByType.get(type);
            if (scores == null) {
                scores = new ConnectionSortGroups(type);
            }
            for (HCIConnectionScore ccore : scoring.getConScoreL()) {
                long score = ccore.getScore();
                for (Integer conRefValue : ccore.getConRefL()) {
                    int conRef = conRefValue;
                    // Caching by reference means a connection scored under several sort types is
                    // built once and shared.
                    if (group.connectionCache.get(conRef) == null) {
                        group.connectionCache.put(conRef, new Connection(group.searchResult, conRef));
                    }
                    Connection con = group.connectionCache.get(conRef);
                    TimedConnection currentConn = new TimedConnection(con, score);
                    // Keyed by message text: a later connection with the same checksum replaces
                    // the earlier entry, along with its score.
                    scores.groups.put(currentConn.connection.getMessageText(), currentConn);
                }
            }
            // Sort types that produced no connections are left out of the map.
            if (scores.groups.size() > 0) {
                scoresByType.put(scores.sortType, scores);
            }
        }
    }

    @Override
    public Iterable<app.api.ConnectionGroup> getConnectionGroups() {
        return scoresByType.values();
    }

    @Override
    public String getId() {
        return scoreGroup.getGrpid();
    }
}
