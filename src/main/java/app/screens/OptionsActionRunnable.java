/*
 * Runnable that forwards a menu action to an OptionsFragment: action 0 resets the options, and any
 * other value requests a refresh.
 */
package app.screens;

public final class OptionsActionRunnable implements Runnable {
    public final int action;
    public final OptionsFragment fragment;

    public OptionsActionRunnable(OptionsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // OptionsFragment builds it with 0 for the reset menu item and 1 for the refresh action,
        // so only two values are in use.
        switch (action) {
            case 0:
                fragment.resetOptions();
                return;
            default:
                fragment.onRefreshRequested();
                return;
        }
    }
}
