package de.talnolor.data.request.connection.groups;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection groups (read from JSON: {"groups": [{"id", "name", "nameId"}...],
 * "selectionGroups": [ids]}) and the ids of the groups the user can select.
 */
public class ConnectionGroupConfigurations {
    public List<ConnectionGroupConfiguration> groups = new ArrayList<>();
    public List<String> selectionGroups;

    public List<ConnectionGroupConfiguration> getGroups() {
        return groups;
    }

    /**
     * Without a configured selection every group can be selected.
     */
    public void setupDefaultSelectionGroups() {
        if (selectionGroups == null) {
            selectionGroups = new ArrayList<>();
            for (ConnectionGroupConfiguration group : groups) {
                selectionGroups.add(group.getId());
            }
        }
    }
}
