package app.permission;

/** Hears the outcome of a permission request of the screen it is registered with. */
public interface PermissionCheckCallback {
    void onPermissionCheckResult(int requestCode, String[] permissions, int[] grantResults);
}
