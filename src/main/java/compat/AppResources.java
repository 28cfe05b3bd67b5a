package compat;

/**
 * Lock for work on the app's resources from several threads.
 */
public final class AppResources {

    public static final Object LOCK = new Object();

    private AppResources() {
    }
}
