/*
 * Wraps one connection and its request parameters in the ConnectionList interface and behaves as a
 * complete, single-page list. getConnection returns the same connection for any index, while
 * selection, messages, keys, errors and further pages report nothing. fillLocations can complete
 * the request from the connection's stops, and getRequestParams exposes it afterwards.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestError;

import app.api.Connection;
import app.api.ConnectionList;
import app.api.ConnectionMessage;
import app.api.DateTime;
import app.api.OperatorInfo;
import app.connectionservice.JourneyRequest;

public class StubConnectionResult implements ConnectionList {
    public final Connection connection;
    public final JourneyRequest reqParams;
    public StubConnectionResult(Connection connection) {
        this.connection = connection;
        // Starts with an empty request whose locations fillLocations can fill in later.
        this.reqParams = new JourneyRequest(null, null, null);
    }
    public StubConnectionResult(Connection connection, JourneyRequest requestParameters) {
        this.connection = connection;
        this.reqParams = requestParameters;
    }

    @Override
    public void sortConnections(TalnolorDataTypes.ConnectionSortType talnolorDataTypes$ConnectionSortType) {
        // unsupported
    }

    @Override
    public Connection getConnection(int i) {
        // The index is ignored, and every position yields the single wrapped connection.
        return connection;
    }

    @Override
    public Connection getSelectedConnection() {
        return null;
    }

    @Override
    public boolean containsConnection(Connection connection) {
        return false;
    }

    @Override
    public boolean isSorted() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public ConnectionMessage getMessage(int i) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public DateTime getDepartureTime() {
        return null;
    }

    @Override
    public OperatorInfo getOperatorInfo() {
        return null;
    }

    @Override
    public String getConnectionKey(Connection connection) {
        return null;
    }

    @Override
    public RequestError getRequest() {
        return null;
    }

    @Override
    public boolean hasMoreConnections() {
        return false;
    }

    @Override
    public int getPageCount() {
        // Reports one page to match the single wrapped connection.
        return 1;
    }

    @Override
    public boolean hasId(String s) {
        return false;
    }

    @Override
    public Connection getLastConnection() {
        return null;
    }

    /**
     * Fills empty start and destination of the request parameters with the
     * locations of the connection's first and last stop.
     */
    public StubConnectionResult fillLocations() {
        // Fills only when both start and target are null, so a partially set request is left as it
        // is; with a null connection or request nothing changes.
        if (connection != null && reqParams != null && reqParams.startLocation == null && reqParams.target == null) {
            reqParams.startLocation = connection.getDepartureStop().getLocation();
            reqParams.target = connection.getArrivalStop().getLocation();
        }
        // Returns this so the call can be chained right after construction.
        return this;
    }

    @Override
    public JourneyRequest getRequestParams() {
        return reqParams;
    }
}
