package de.talnolor.android;

/**
 * The build's constants, which an Android build generates; AppUtils reads them by reflection.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "de.talnolor.android";
    public static final String BUILD_TYPE = "release";
    public static final String HCI_VERSION = "1.45";
    public static final String TALNOLOR_VERSION_NAME = "1.0";
    public static final int TALNOLOR_VERSION_CODE = 1;
    public static final String BUILD_YEAR = "2026";

    private BuildConfig() {
    }
}
