package app.controller;

import app.api.Connection;

/**
 * Runs the searches around a shown connection: a partial search from one of its sections, earlier
 * or later by the given minutes.
 */
public interface ConnectionController {
    void searchPartial(Connection connection, int sectionIndex, boolean earlier, int minutes);
}
