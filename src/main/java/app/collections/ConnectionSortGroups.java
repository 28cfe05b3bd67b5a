/*
 * Holds timed connections keyed by string under one fixed sort type, and exposes the map's values
 * as the group's connections.
 */
package app.collections;

import de.talnolor.data.TalnolorDataTypes;

import java.util.HashMap;
import java.util.Map;

import app.api.ConnectionGroup;
import app.api.TimedConnection;

public class ConnectionSortGroups implements ConnectionGroup {

	public final TalnolorDataTypes.ConnectionSortType sortType;
	public Map<String, TimedConnection> groups = new HashMap<String, TimedConnection>();

	public ConnectionSortGroups(TalnolorDataTypes.ConnectionSortType sortType) {
		this.sortType = sortType;
	}

	public TalnolorDataTypes.ConnectionSortType getSortType() {
		return this.sortType;
	}

	public Iterable<TimedConnection> getTimedConnections() {
		// Returns a live view of the map values in HashMap iteration order, not in insertion or
		// sort order.
		return this.groups.values();
	}

}
