package app.backnav;

import androidx.activity.OnBackPressedCallback;

/** A back press handler of a screen, registered with the Activity's OnBackPressedDispatcher. */
public abstract class BackCallback extends OnBackPressedCallback {
    public BackCallback(boolean enabled) {
        super(enabled);
    }

    public abstract void onBackPressed();

    @Override
    public void handleOnBackPressed() {
        onBackPressed();
    }
}
