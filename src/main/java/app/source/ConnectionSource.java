package app.source;

import app.api.Connection;

import texts.FormattedText;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The connection a kids navigation screen shows, with the header text above its pages.
 */
public class ConnectionSource {

    public final State state = new State();

    public ConnectionSource(Connection connection, FormattedText headerInfo) {
        state.connection.set(connection);
        state.headerInfo = headerInfo;
    }

    public State getState() {
        return state;
    }

    public static class State {
        public final AtomicReference<Connection> connection = new AtomicReference<>();
        public FormattedText headerInfo;
    }
}
