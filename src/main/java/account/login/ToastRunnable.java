package account.login;

import com.google.android.material.snackbar.Snackbar;

import app.journey.ErrorMessages;

/**
 * Shows a message on the login screen during the login process.
 *
 */
public class ToastRunnable implements Runnable {

    public final LoginScreen screen;
    public final int messageRes;

    public ToastRunnable(LoginScreen screen, int messageRes) {
        this.screen = screen;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        // Runs through AppUtils.runOnUiThread. The message is anchored to the login screen's root
        // view, which must already be inflated.
        ErrorMessages.make(screen.rootView, this.messageRes, Snackbar.LENGTH_LONG).show();
    }

}
