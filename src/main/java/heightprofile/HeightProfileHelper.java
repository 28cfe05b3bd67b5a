package heightprofile;

import app.api.JourneySection;
import app.config.AppConfig;

/**
 * The height profile page of a bike section: the configured BIKE_HEIGHT_PROFILE_URL (none by
 * default).
 */
public final class HeightProfileHelper {

    public final JourneySection section;

    public HeightProfileHelper(JourneySection section) {
        this.section = section;
    }

    public String getUrl() {
        return AppConfig.current.getStringWithDefault("BIKE_HEIGHT_PROFILE_URL", null);
    }
}
