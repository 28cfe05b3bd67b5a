package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * The mobility map part of a map configuration: whether it is on, and its groups of quick
 * selection items.
 */
public class MobilityMap {
    public boolean enabled;
    public List<QuickSelectionGroup> quickSelectionGroup = new ArrayList<>();

    public boolean getEnabled() {
        return enabled;
    }

    public List<QuickSelectionGroup> getQuickSelectionGroup() {
        return quickSelectionGroup;
    }
}
