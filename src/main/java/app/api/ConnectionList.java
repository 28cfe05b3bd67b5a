/*
 * Contract for a list of connections answering one JourneyRequest: indexed, last and selected
 * connections, key and id lookups, a page count and whether more connections exist, and sorting by
 * a ConnectionSortType. It also exposes the request parameters, a RequestError, departure time and
 * operator info.
 */
package app.api;

import app.connectionservice.JourneyRequest;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestError;

public interface ConnectionList extends MessageSource {

    public Connection getConnection(int item);

    public Connection getLastConnection();

    public Connection getSelectedConnection();

    public DateTime getDepartureTime();

    public OperatorInfo getOperatorInfo();

    public String getConnectionKey(Connection connection);

    public boolean containsConnection(Connection connection);

    public boolean hasId(String id);

    public int getPageCount();

    public JourneyRequest getRequestParams();

    public RequestError getRequest();

    public boolean hasMoreConnections();

    public boolean isSorted();

    public void sortConnections(TalnolorDataTypes.ConnectionSortType earlysort);

    public boolean isComplete();

}
