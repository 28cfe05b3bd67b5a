package de.talnolor.app;

import app.config.AppConfig;

/**
 * What the planner screen offers besides the request (read from the app's config).
 */
public final class ScreenOptions {
    private static final ScreenOptions INSTANCE = new ScreenOptions();

    private ScreenOptions() {
    }

    public static ScreenOptions getInstance() {
        return INSTANCE;
    }

    /** The planner offers the product selection (REQUEST_PRODUCT_OPTION). */
    public boolean isProductOptionEnabled() {
        return AppConfig.current.getBoolean("REQUEST_PRODUCT_OPTION", true);
    }
}
