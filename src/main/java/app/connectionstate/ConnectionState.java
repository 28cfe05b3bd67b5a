package app.connectionstate;

import java.util.ArrayList;
import java.util.List;

import app.api.Connection;

/**
 * The connection a connection view shows, with its secondary connection and the observers that
 * follow it.
 */
public class ConnectionState {
    public Connection connection;
    public Connection secondary;
    public final List<Object> observers = new ArrayList<>();

    public void addObserver(Object observer) {
        observers.add(observer);
    }
}
