/*
 * Holds the attributes a subclass adapter renders, filtered once at construction, and reports
 * their count to the base adapter.
 */
package app.journey.ui;

import app.api.Attribute;

import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;

import java.util.ArrayList;
import java.util.List;

public abstract class JourneyPropertyAdapter extends CustomListAdapter {

    public List<JourneyProperty<Attribute>> items = new ArrayList<>();

    /**
     * Keeps the order of allAttributes. A null selection keeps every attribute, while an empty one
     * keeps none. Matching uses contains, so it follows the items' equals.
     */
    public JourneyPropertyAdapter(JourneyPropertyList<Attribute> allAttributes, List<JourneyProperty<Attribute>> selectedAttributes) {
        for (int i = 0; i < allAttributes.size(); i++) {
            JourneyProperty<Attribute> item = allAttributes.get(i);
            if (selectedAttributes != null) {
                if (selectedAttributes.contains(item)) {
                    items.add(item);
                }
            } else {
                items.add(item);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
