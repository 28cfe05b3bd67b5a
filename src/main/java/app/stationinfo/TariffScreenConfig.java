/*
 * A LocationInfoConfig whose primary list, secondary list and expanded flag are public fields the
 * caller fills in. The overridden getters return these fields directly, so they give null, or
 * false for expanded, until the fields are assigned.
 */
package app.stationinfo;

import android.content.Context;

import app.api.MessageSource;
import locationinfo.LocationInfoConfig;
import app.journey.ui.CustomListAdapter;
import app.journey.ui.ModelAdapter;

import de.talnolor.data.Location;

public class TariffScreenConfig extends LocationInfoConfig {
    public boolean expanded;
    public ModelAdapter<MessageSource> primaryItems;
    public ModelAdapter<MessageSource> secondaryItems;

    public TariffScreenConfig(Context context, Location location) {
        super(context, location);
    }

    @Override
    public CustomListAdapter getPrimaryItems() {
        return primaryItems;
    }

    @Override
    public CustomListAdapter getSecondaryItems() {
        return secondaryItems;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }
}
