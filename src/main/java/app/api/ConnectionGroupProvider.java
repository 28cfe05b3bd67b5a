/*
 * Supplies GroupedConnections sets, each holding its own ConnectionGroup entries.
 */
package app.api;

public interface ConnectionGroupProvider {
    public Iterable<GroupedConnections> getGroups();
}
