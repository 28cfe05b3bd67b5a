/*
 * Handles the OK button of the navigate options dialog: it reads the push and reminder check
 * boxes, records their states in the dialog's store, and passes the choice to the connection
 * details callback. Push on a connection that is not expired first goes through PushChecker, whose
 * PushReadyCallback receives the same two choices.
 */
package app.screens;

import android.content.DialogInterface;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.DefaultNavigateOptionsCallback;

import app.format.Notifier;
import app.loader.PushChecker;
import app.push.PushReadyCallback;

public class NavigateOptionClickListener implements DialogInterface.OnClickListener {
    public final boolean showReminder;
    public final boolean showPush;
    public final NavigateOptionsDialog dialog;

    public NavigateOptionClickListener(NavigateOptionsDialog dialog, boolean showPush, boolean showReminder) {
        this.dialog = dialog;
        this.showPush = showPush;
        this.showReminder = showReminder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean pushSet = false;
        // A missing or hidden box counts as false and its stored value is left untouched, so the
        // next dialog still starts from the earlier choice.
        if (this.dialog.pushCheckBox != null && showPush) {
            pushSet = this.dialog.pushCheckBox.isChecked();
            this.dialog.tracker.put("NavigateOptionPush", "" + pushSet);
        }
        boolean reminderSet = false;
        if (this.dialog.reminderCheckBox != null && showReminder) {
            reminderSet = this.dialog.reminderCheckBox.isChecked();
            this.dialog.tracker.put("NavigateOptionReminder", "" + reminderSet);
        }
        // A null callback means OK only stores the choices.
        if (this.dialog.callback != null) {
            DefaultNavigateOptionsCallback callback = (DefaultNavigateOptionsCallback) this.dialog.callback;
            ConnectionDetailsScreen screen = callback.host.screen;
            boolean expired = screen.isExpired(screen.connection);
            // Choosing push or reminder on an expired connection shows the expiration message; the
            // callback is then called directly, since the push check runs only when not expired.
            if ((pushSet || reminderSet) && expired) {
                Notifier.showResource(callback.host.screen.getContext(), R.string.haf_navigation_reminder_expiration_message, 0);
            }

            if (pushSet && !expired) {
                PushChecker.check(callback.host.screen.requireContext(), new PushReadyCallback(callback, pushSet, reminderSet));
            } else {
                callback.onOptionsSelected(pushSet, reminderSet);
            }
        }
    }
}
