package app.livemap;

import java.util.HashSet;
import java.util.Set;

import de.talnolor.maps.pojo.QuickSelectionItem;

/**
 * Which quick selection items of the mobility map are selected.
 */
public class LiveMapSelection {
    public final Set<QuickSelectionItem> selected = new HashSet<>();

    public void setSelected(QuickSelectionItem item, boolean isSelected) {
        if (isSelected) {
            selected.add(item);
        } else {
            selected.remove(item);
        }
    }
}
