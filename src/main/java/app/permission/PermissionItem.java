package app.permission;

import de.talnolor.utils.PermissionUtils;

/**
 * One row of the permission list: a permission group and its current state.
 */
public class PermissionItem {

    public final String[] permissions;
    public final State state;

    public PermissionItem(String[] permissions, PermissionUtils.PermissionState initial, Runnable onChange) {
        this.permissions = permissions;
        this.state = new State(initial, onChange);
    }

    /** The state of the row; a change redraws it. */
    public static class State {
        public PermissionUtils.PermissionState value;
        public final Runnable onChange;

        public State(PermissionUtils.PermissionState value, Runnable onChange) {
            this.value = value;
            this.onChange = onChange;
        }

        public void update(PermissionUtils.PermissionState newValue) {
            if (newValue != value) {
                value = newValue;
                onChange.run();
            }
        }
    }
}
