package account.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import de.talnolor.common.R;

/**
 * This class is a special Dialog called to log out of an account.
 *
 */
public class LogoutDialog extends ProgressDialog {

    /**
     * Back and outside taps cannot close the dialog, so it stays up until LogoutRunnable dismisses
     * it.
     */
    public LogoutDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * It sets the message to be displayed in the dialog box.
     *
     * @param savedInstanceState saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(getContext().getString(R.string.haf_process_logout));
    }

    @Override
    public void show() {
        super.show();
        // Every show() starts a new logout thread. It is started after super.show() so the dialog
        // is already visible.
        new Thread(new LogoutRunnable(this)).start();
    }

}
