/*
 * Finds out whether notifications may be posted and reports the answer to the callback once. Below
 * API 33, or when the permission is already granted, it answers true at once. Otherwise it
 * registers a listener on the screen and then asks the system for the permission.
 */
package utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.base.BaseScreen;
import app.permission.PermissionCheckCallback;

import config.PushPermissionCallback;
import config.PushPermissionRequest;

/**
 * Asks for the permission to show notifications (Android 13 and later) before push is set up.
 */
public final class PushPermissions {

    private PushPermissions() {
    }

    public static void request(final PushPermissionRequest request, final PushPermissionCallback callback) {
        final BaseScreen screen = request.screen;
        if (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(screen.requireContext(),
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionResult(true);
            return;
        }
        // The listener is added before the request, so the result cannot arrive while no listener
        // is registered.
        screen.permissionListeners.add(new PermissionCheckCallback() {
            @Override
            public void onPermissionCheckResult(int requestCode, String[] permissions, int[] grantResults) {
                // Results for other request codes are ignored, and the listener stays registered
                // for them.
                if (requestCode == PushPermissionRequest.REQUEST_CODE) {
                    // Removed first, so a later result with the same code does not call this
                    // callback a second time.
                    screen.permissionListeners.remove(this);
                    // Empty grantResults, as when the request is interrupted, counts as denied.
                    callback.onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
            }
        });
        screen.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, PushPermissionRequest.REQUEST_CODE);
    }
}
