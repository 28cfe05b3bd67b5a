package app.features;

import de.talnolor.app.MainConfig;

/**
 * Switch of the features still being tried out (FEATURE_FLAGS_ACTIVE).
 */
public class FeatureFlags {

    public static final FeatureFlags current = new FeatureFlags();

    public boolean isActive() {
        return MainConfig.instance.getBoolean("FEATURE_FLAGS_ACTIVE", false);
    }
}
