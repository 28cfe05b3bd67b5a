package de.talnolor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

/**
 * The runtime permissions the app may ask for, in the order the settings list them.
 */
public final class PermissionUtils {

    public static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    public static final String[] ALL_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.CAMERA", "android.permission.READ_CALENDAR", "android.permission.POST_NOTIFICATIONS"};

    public enum PermissionState {
        GRANTED, DENIED
    }

    private PermissionUtils() {
    }

    /** Whether the app's manifest asks for the permission. */
    public static boolean isRequested(PackageInfo packageInfo, String permission) {
        return packageInfo.requestedPermissions != null && Arrays.asList(packageInfo.requestedPermissions).contains(permission);
    }

    /** GRANTED when any permission of the group is granted (e.g. coarse location alone). */
    public static PermissionState getPermissionState(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return PermissionState.GRANTED;
            }
        }
        return PermissionState.DENIED;
    }
}
