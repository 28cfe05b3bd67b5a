package config;

import app.base.BaseScreen;

/**
 * The screen that asks for the permission to show push notifications.
 */
public final class PushPermissionRequest {

    public static final int REQUEST_CODE = 4711;

    public final BaseScreen screen;

    public PushPermissionRequest(BaseScreen screen) {
        this.screen = screen;
    }
}
