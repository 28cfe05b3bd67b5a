package de.talnolor.data.request.events;

import java.util.ArrayList;
import java.util.List;

/**
 * The event groups (categories) the server offers for the event search, by id.
 */
public class EventGroupConfiguration {
    public final List<String> groups = new ArrayList<>();

    public boolean hasGroups() {
        return !groups.isEmpty();
    }
}
