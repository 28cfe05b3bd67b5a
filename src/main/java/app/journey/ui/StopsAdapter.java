package app.journey.ui;

import android.content.Context;

import app.api.Attribute;
import app.api.JourneyDetails;

import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;

import java.util.List;

/**
 * The attributes of a journey with its stops (JourneyDetails), shown like TextAttributeAdapter.
 */
public class StopsAdapter extends TextAttributeAdapter {

    public JourneyDetails details;

    public StopsAdapter(Context context, JourneyDetails details, List<JourneyProperty<Attribute>> preferredAttributes) {
        super(context, details == null ? null : details.getAttributes(), preferredAttributes);
        this.details = details;
    }

    // Members below: the attributes of a journey whose stops load later.

    /** Without stops yet: no attributes until setModel. */
    public StopsAdapter(Context context, List<JourneyProperty<Attribute>> preferredAttributes) {
        super(context, new NoAttributes(), preferredAttributes);
    }

    /** Shows the attributes of the stop list (all of them). */
    public void setModel(JourneyDetails details) {
        this.details = details;
        items.clear();
        JourneyPropertyList<Attribute> attributes = details == null ? null : details.getAttributes();
        for (int i = 0; attributes != null && i < attributes.size(); i++) {
            items.add(attributes.get(i));
        }
        refresh();
    }

    public int getEntryCount() {
        return getCount();
    }

    private static class NoAttributes implements JourneyPropertyList<Attribute> {
        @Override
        public JourneyProperty<Attribute> get(int index) {
            throw new IndexOutOfBoundsException("no attributes");
        }

        @Override
        public int size() {
            return 0;
        }
    }
}
