package app.flyout;

import de.talnolor.data.Location;

/**
 * Supplies what the map's flyout shows for a tapped location: a label and/or an item (null when
 * it has nothing for the location).
 */
public interface LocationSource {
    String getLabel(Location location);

    SourceItem createItem(Location location);

    final class Helper {
        private Helper() {
        }

        /** A location needs a name to be shown in a flyout. */
        public static void validate(Location location) {
            if (location.getName() == null) {
                throw new IllegalArgumentException("location without name");
            }
        }
    }
}
