package app.api;

/**
 * A trip search result: its connections, with their sections, stops and messages as items.
 */
public interface ConnectionSearchResult extends ConnectionList, Container {
}
