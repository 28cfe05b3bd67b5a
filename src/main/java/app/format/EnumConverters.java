package app.format;

import android.content.Context;

import java.util.Locale;

import app.connection.RailJourney;

/**
 * Names the icons of the sections read from the offline timetable, in the form the server gives
 * its product icons ("prod_" and the product, lower case), for sections whose data has no "Icon".
 */
public class EnumConverters {

    public EnumConverters(Context context) {
    }

    /** The icon of a transport section, from its category; null without a category. */
    public String iconFor(RailJourney journey) {
        String category = journey.getCategory();
        return category == null || category.isEmpty() ? null : "prod_" + category.toLowerCase(Locale.ROOT);
    }

    /** The icon of a section of another type (walk, bike...), from the type name. */
    public String iconForType(String type) {
        return type == null ? null : "prod_" + type.toLowerCase(Locale.ROOT);
    }
}
