/*
 * An identified set of ConnectionGroup entries, each a sort type with connections.
 */
package app.api;

public interface GroupedConnections {

    public String getId();

    public Iterable<ConnectionGroup> getConnectionGroups();
}
