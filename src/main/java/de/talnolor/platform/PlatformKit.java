package de.talnolor.platform;

import android.content.Context;

/**
 * Services of the device platform (app store...), created by app.location.PlatformKitHolder.
 */
public interface PlatformKit {
    /**
     * Opens the store page of the app appId (intent flags as given); with webFallback the store's
     * web page is opened when no store app is there.
     */
    void openStoreForApp(Context context, String appId, boolean webFallback, int flags);
}
