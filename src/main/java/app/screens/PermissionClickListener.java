package app.screens;

import android.content.Intent;
import android.net.Uri;

import app.permission.PermissionItem;

import de.talnolor.utils.PermissionUtils;

/**
 * A click on a permission row: a permission not yet granted is asked for; a granted one opens the
 * app's system settings, where it can be taken back.
 */
public class PermissionClickListener {

    public final SettingsFragment fragment;
    public final int requestCode;

    public PermissionClickListener(SettingsFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public void onClick(PermissionItem item) {
        if (item.state.value != PermissionUtils.PermissionState.GRANTED) {
            fragment.requestPermissions(item.permissions, requestCode);
        } else {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
            fragment.startActivity(intent);
        }
    }
}
