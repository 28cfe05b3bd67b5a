/*
 * Plain mutable holder bundling a list of subscriptions, a list of key-value routes and the search
 * settings; the constructor stores the given references as they are.
 */
package app.api;

import de.talnolor.data.Subscription;

import java.util.List;

public class ConnectionGroup2 {
    public List<Subscription> stations;
    public List<KeyValue> routes;
    public SearchSettings settings;

    public ConnectionGroup2(List<Subscription> stations, List<KeyValue> routes, SearchSettings settings) {
        this.stations = stations;
        this.routes = routes;
        this.settings = settings;
    }
}
