/*
 * Provides shared dialog button handlers chosen by a kind number. Kind 1 only sends a tracking
 * event that a date and time picker was cancelled, while every other kind dismisses the dialog.
 * The five constants cover kinds 0 to 4 and hold no other state, so the same instance can serve
 * any number of dialogs.
 */
package app.networkmap;

import android.content.DialogInterface;

import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    public static final DismissClickListener DISMISS_ONLY = new DismissClickListener(0);
    public static final DismissClickListener TRACK_CANCELLED = new DismissClickListener(1);
    public static final DismissClickListener DISMISS_CONNECTION = new DismissClickListener(2);
    public static final DismissClickListener DISMISS_CONNECTION_ALT = new DismissClickListener(3);
    public static final DismissClickListener DISMISS_CONNECTION_DEFAULT = new DismissClickListener(4);
    public final int kind;

    /**
     * Any int is accepted; values outside 0 to 3 take the default branch and just dismiss.
     */
    public DismissClickListener(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            case 0:
            dialog.dismiss();
            return;
            case 1:
            // Kind 1 does not call dismiss; it only records the cancellation.
            Webbug.trackEvent("datetimepicker-changed", new Webbug.KeyValue("type", "cancelled"));
            return;
            case 2:
            {
                int flags = ConnectionDetailsScreen.DEFAULT_FLAGS;
                dialog.dismiss();
                return;
            }
            case 3:
            {
                int flags = ConnectionDetailsScreen.DEFAULT_FLAGS;
                dialog.dismiss();
                return;
            }
            default:
            {
                int flags = ConnectionDetailsScreen.DEFAULT_FLAGS;
                dialog.dismiss();
            }
        }
    }
}
