package app.config;

import app.journey.ui.ConnectionAdapter;

/**
 * The partial search of a connection adapter, run by its controller (a ConnectionController).
 */
public class DefaultPartialSearchHandler implements ConnectionAdapter.PartialSearchHandler {
    public final Object controller;

    public DefaultPartialSearchHandler(Object controller) {
        this.controller = controller;
    }
}
