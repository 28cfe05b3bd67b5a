/*
 * Opens an app's store page through a market URI and, only when no activity handles that URI and
 * webFallback is set, through the store's web address.
 */
package de.talnolor.platform;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The Google Play platform.
 */
public class PlatformKitImpl implements PlatformKit {

    @Override
    public void openStoreForApp(Context context, String appId, boolean webFallback, int flags) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)).addFlags(flags));
        } catch (ActivityNotFoundException e) {
            // Without webFallback the failure is swallowed and nothing opens.
            if (webFallback) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)).addFlags(flags));
            }
        }
    }
}
