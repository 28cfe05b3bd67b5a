package app.format;

import java.util.Locale;

/** Names of app things as the tracking reports them. */
public final class TrackingNames {
    private TrackingNames() {
    }

    /** A tab tag as a tracking name: lower case, with "_" for anything but letters and digits. */
    public static String toTrackingName(String tag) {
        return tag.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_");
    }
}
