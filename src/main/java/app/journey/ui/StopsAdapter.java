package app.journey.ui;

import android.content.Context;

import app.api.Attribute;
import app.api.JourneyDetails;

import de.talnolor.data.JourneyProperty;

import java.util.List;

/**
 * The attributes of a journey with its stops (JourneyDetails), shown like TextAttributeAdapter.
 */
public class StopsAdapter extends TextAttributeAdapter {

    public final JourneyDetails details;

    public StopsAdapter(Context context, JourneyDetails details, List<JourneyProperty<Attribute>> preferredAttributes) {
        super(context, details == null ? null : details.getAttributes(), preferredAttributes);
        this.details = details;
    }
}
