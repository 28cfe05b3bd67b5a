package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of quick selection items of the mobility map.
 */
public class QuickSelectionGroup {
    public List<QuickSelectionItem> quickSelectionItem = new ArrayList<>();

    public List<QuickSelectionItem> getQuickSelectionItem() {
        return quickSelectionItem;
    }
}
