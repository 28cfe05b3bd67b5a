/*
 * Pairs a ConnectionSortType with an iterable of TimedConnection entries.
 */
package app.api;

import de.talnolor.data.TalnolorDataTypes;

public interface ConnectionGroup {


    public TalnolorDataTypes.ConnectionSortType getSortType();

    public Iterable<TimedConnection> getTimedConnections();

}
