/*
 * Checks through ContextCompat whether the context holds both the fine and the coarse location
 * permission.
 */
package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether the app may read the device position.
 */
public class LocationPermissionChecker {

    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public final Context context;

    public LocationPermissionChecker(Context context) {
        this.context = context;
    }

    public boolean areAllPermissionsGranted() {
        // Returns false at the first permission that is not granted, so true means both fine and
        // coarse access are granted, not just either one.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
