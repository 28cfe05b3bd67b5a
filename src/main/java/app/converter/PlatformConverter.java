/*
 * Converts an HCI platform into the app's Platform, mapping its type code onto Platform.Type.
 */
package app.converter;

import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCIPlatform;

/**
 * Turns an HCI platform (type code and text) into the app's platform.
 */
public final class PlatformConverter {
    private PlatformConverter() {
    }

    public static Platform convert(HCIPlatform platform) {
        // A platform without text is dropped entirely, whatever its type.
        if (platform == null || platform.getTxt() == null) {
            return null;
        }
        return new Platform(platform.getTxt(), typeOf(platform.getType()));
    }

    static Platform.Type typeOf(String type) {
        // Null and unrecognised codes both map to UNKNOWN; "GATE" gives GATE but "gate" gives
        // UNKNOWN, because the match is case-sensitive.
        if (type == null) {
            return Platform.Type.UNKNOWN;
        }
        switch (type) {
            case "PL":
                return Platform.Type.PLATFORM;
            case "ST":
                return Platform.Type.STOP_PLATFORM;
            case "GATE":
                return Platform.Type.GATE;
            case "FL":
                return Platform.Type.FLOOR;
            case "CI":
                return Platform.Type.CHECK_IN;
            case "CO":
                return Platform.Type.CHECK_OUT;
            default:
                return Platform.Type.UNKNOWN;
        }
    }
}
