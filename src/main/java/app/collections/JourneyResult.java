/*
 * Holds the connections, messages and state flags of a journey search, together with a
 * JourneyRequest rebuilt from the request that produced it. Several getters read fields with other
 * names: isSorted returns incomplete, isComplete returns valid, hasMoreConnections returns
 * complete, getLastConnection returns otherConnection and getDepartureTime returns referenceDate.
 * The connection list can be sorted again on demand, and containsConnection puts an updated
 * connection in each place where it is stored.
 */
package app.collections;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.Connection;
import app.api.ConnectionComparator;
import app.api.ConnectionList;
import app.api.ConnectionMessage;
import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.OperatorInfo;
import app.connectionservice.JourneyRequest;

public class JourneyResult implements ConnectionList {

	public boolean valid;
	public boolean incomplete;
	public boolean complete;
	public RequestError request;
	public List<Connection> connections;
	public Connection currentConnection;
	public Connection otherConnection;
	public JourneyRequest sortInfo;
	public DateTime referenceDate;
	public List<ConnectionMessage> messages;

	public JourneyResult(JourneyRequest sortInfo) {
		this.connections = new ArrayList<Connection>();
		this.messages = new ArrayList<ConnectionMessage>();
		// A new JourneyRequest is built from the argument instead of keeping that reference; with
		// null input sortInfo stays null, and sorting then runs in reverse.
		if (sortInfo != null) {
			this.sortInfo = new JourneyRequest(sortInfo);
		}
	}

	public Connection getConnection(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to getPageCount() minus 1.
		return (Connection) this.connections.get(index);
	}

	public void sortConnections(TalnolorDataTypes.ConnectionSortType sortType) {
		// Reverse order is used when no request is known or when the request has bicycleDeparture
		// set.
		boolean reverse = this.sortInfo == null || this.sortInfo.bicycleDeparture;
		Collections.sort(this.connections, new ConnectionComparator(sortType, reverse));
	}

	public Connection getSelectedConnection() {
		return this.currentConnection;
	}

	// replaces every stored occurrence of the given connection, returns whether any was replaced
	public boolean containsConnection(Connection connection) {
		boolean changed = false;

		// Only the single position that indexOfConnection returns is replaced, and a negative
		// result leaves the list unchanged.
		int pos = ConnectionUtils.indexOfConnection(this.connections, connection);
		if (pos >= 0) {
			this.connections.set(pos, connection);
			changed = true;
		}
		// The current and other connections are matched by equal message text, separately from the
		// list lookup, so one call can update up to three places.
		if (this.currentConnection != null && this.currentConnection.getMessageText().equals(connection.getMessageText())) {
			this.currentConnection = connection;
			changed = true;
		}
		if (this.otherConnection != null && this.otherConnection.getMessageText().equals(connection.getMessageText())) {
			this.otherConnection = connection;
			changed = true;
		}
		return changed;
	}

	public boolean isSorted() {
		return this.incomplete;
	}

	public boolean isComplete() {
		return this.valid;
	}

	public ConnectionMessage getMessage(int index) {
		return (ConnectionMessage) this.messages.get(index);
	}

	public int getMessageCount() {
		return this.messages == null ? 0 : this.messages.size();
	}

	public DateTime getDepartureTime() {
		return this.referenceDate;
	}

	public JourneyRequest getRequestParams() {
		return this.sortInfo;
	}

	public RequestError getRequest() {
		return this.request;
	}

	public boolean hasMoreConnections() {
		return this.complete;
	}

	public int getPageCount() {
		return this.connections == null ? 0 : this.connections.size();
	}

	public boolean hasId(String query) {
		// The query argument is ignored; the result depends only on the incomplete and valid
		// flags.
		return isSorted() || isComplete();
	}

	public Connection getLastConnection() {
		return this.otherConnection;
	}

	public OperatorInfo getOperatorInfo() {
		return null;
	}

	public String getConnectionKey(Connection connection) {
		return null;
	}

}
