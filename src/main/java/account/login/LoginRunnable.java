package account.login;

import account.AccountManager;
import auth.AccountException;
import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

/**
 * This class is responsible for the login process of the account manager
 * Only in connection with the {@link LoginScreen}
 *
 */
public class LoginRunnable implements Runnable {

    public final LoginScreen screen;
    public final String username;
    public final String password;

    public LoginRunnable(LoginScreen screen, String username, String password) {
        this.screen = screen;
        this.username = username;
        this.password = password;
    }

    /**
     * Runs the login started from the login screen.
     * <p>
     * It initiates the account manager if needed, logs in and compares the return code with the expected one
     */
    @Override
    public void run() {
        // -1 is kept when init or login throws. Only 0 counts as success, and every other code
        // reports failure.
        int status = -1;
        try {
            // The account manager is initialised lazily with the screen's context the first time
            // it is needed.
            if (!AccountManager.initialized) {
                AccountManager.init(screen.getContext());
            }
            status = AccountManager.login(username, password);
        } catch (AccountException e) {
            // status stays -1, the login is reported as failed
        }
        // The dialog is dismissed before the message is posted, whatever the outcome.
        if (screen.progressDialog != null) {
            screen.progressDialog.dismiss();
        }
        if (status == 0) {
            // we were successful
            AppUtils.runOnUiThread(new ToastRunnable(screen, R.string.haf_message_login_successful));
        } else {
            // we were not
            AppUtils.runOnUiThread(new ToastRunnable(screen, R.string.haf_message_login_failed));
        }
    }

}
