package account.login;

import account.AccountManager;
import auth.AccountException;

/**
 * This class is responsible for the logout process of the account manager
 * Only in connection with the {@link LogoutDialog}
 *
 */
public class LogoutRunnable implements Runnable {

    public final LogoutDialog logoutDialog;

    public LogoutRunnable(LogoutDialog dialog) {
        logoutDialog = dialog;
    }

    /**
     * Runs the logout started when the logout dialog is shown.
     * <p>
     * It initiates the account manager if needed, logs out and closes the dialog
     */
    @Override
    public void run() {
        // The manager is initialised with the dialog's context if needed, then logged out.
        try {
            if (!AccountManager.initialized) {
                AccountManager.init(logoutDialog.getContext());
            }
            AccountManager.logout(true);
        } catch (AccountException e) {
            // the dialog is closed in any case
        }
        // The dialog is also dismissed after an AccountException. It cannot be cancelled, so this
        // call is its only way to close.
        logoutDialog.dismiss();
    }

}
