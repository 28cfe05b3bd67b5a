/*
 * Builds an OK/Cancel alert with push and reminder check boxes whose starting states come from the
 * ConnectionDetails store; the dialog is only created here, not shown. On OK,
 * NavigateOptionClickListener reads the visible boxes and writes their states back to the same
 * keys, so the next dialog starts from the last confirmed choice.
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;

import app.storage.KeyValueStore;
import app.storage.StoreProvider;

public class NavigateOptionsDialog {

    public final Context context;
    public final Activity activity;
    /**
     * Handed on to the OK listener, which casts it to DefaultNavigateOptionsCallback.
     */
    public final NavigateOptionsCallback callback;
    public AlertDialog dialog;
    public KeyValueStore tracker;
    public CheckBox pushCheckBox;
    public CheckBox reminderCheckBox;

    public NavigateOptionsDialog(Activity activity, Context context, int message, boolean showPush, boolean showReminder, NavigateOptionsCallback callback) {
        this.activity = activity;
        this.context = context;
        this.callback = callback;

        tracker = StoreProvider.getStore("ConnectionDetails");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        ViewGroup container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.haf_dialog_navigate_options, null);
        pushCheckBox = container.findViewById(de.talnolor.common.R.id.check_push);
        reminderCheckBox = container.findViewById(de.talnolor.common.R.id.check_reminder);
        if (pushCheckBox != null) {
            // A hidden box still gets its stored state, but the OK listener ignores it and treats
            // it as false.
            if (!showPush) {
                pushCheckBox.setVisibility(View.GONE);
            }
            pushCheckBox.setChecked(getBooleanOption("NavigateOptionPush"));
        }
        if (reminderCheckBox != null) {
            if (!showReminder) {
                reminderCheckBox.setVisibility(View.GONE);
            }
            reminderCheckBox.setChecked(getBooleanOption("NavigateOptionReminder"));
        }
        // custom content view without a layout resource
        builder.setView(container);
        builder.setPositiveButton(R.string.haf_ok, new NavigateOptionClickListener(this, showPush, showReminder));
        // Cancel has no listener, so nothing is stored.
        builder.setNegativeButton(R.string.haf_cancel, null);
        dialog = builder.create();
    }

    public final boolean getBooleanOption(String opt) {
        // Missing keys default to true, so both boxes start checked the first time; a stored value
        // counts as true only if it is "true" in any letter case, so "yes" gives false.
        return tracker.contains(opt) ? Boolean.parseBoolean(tracker.get(opt)) : true;
    }

    @SuppressWarnings("WeakerAccess")
    public interface NavigateOptionsCallback {
    }
}
