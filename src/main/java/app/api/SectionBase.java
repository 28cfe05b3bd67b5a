package app.api;

/**
 * Common base of a journey's details and a connection section: they load their trip result
 * (route) like any DataLoader.
 */
public interface SectionBase extends DataLoader {
}
