/*
 * Runs one of five push UI steps, chosen by the kind that each constructor fixes. Kind 0 starts a
 * background push request for a connection's subscription, 1 shows push progress in a push screen,
 * 2 opens a menu of labelled actions, 3 starts a background push request for a details screen's
 * connection, and 4 shows that screen's progress dialog. Only the fields of its own kind are set;
 * the rest stay null.
 */
package dialogs;

import android.content.DialogInterface;

import app.api.Connection;
import app.garraria.BasePushScreen;
import app.loader.RequestConfig;
import app.push.PushSyncManager;
import app.push.abo.Favorites;

import de.talnolor.data.Subscription;

import navigation.NavigationController;
import navigation.NoOpNavigationListenerB;

/**
 * Deletes the push subscription of a connection that is no longer navigated, if it has one.
 */
public class PushDialogTask implements Runnable {

    public final NavigationController controller;
    public final Connection connection;

    // Kind 1: the progress of a push request in a push screen; cancelling calls cancelListener.
    public final int kind;
    public BasePushScreen screen;
    public DialogInterface.OnCancelListener cancelListener;

    public PushDialogTask(NavigationController controller, Connection connection) {
        this.kind = 0;
        this.controller = controller;
        this.connection = connection;
    }

    public PushDialogTask(BasePushScreen screen, DialogInterface.OnCancelListener cancelListener) {
        this.kind = 1;
        this.controller = null;
        this.connection = null;
        this.screen = screen;
        this.cancelListener = cancelListener;
    }

    // Kind 2: the push menu of a details screen (its actions); kind 3: delete the connection
    // alert of a details screen (in the background); kind 4: show the progress of that deletion.
    public de.talnolor.ui.planner.screen.ConnectionDetailsScreen detailsScreen;
    public java.util.List actions;
    public android.app.ProgressDialog dialog;

    public PushDialogTask(de.talnolor.ui.planner.screen.ConnectionDetailsScreen screen, java.util.ArrayList actions) {
        this.kind = 2;
        this.controller = null;
        this.connection = null;
        this.detailsScreen = screen;
        this.actions = actions;
    }

    public PushDialogTask(de.talnolor.ui.planner.screen.ConnectionDetailsScreen screen, android.app.ProgressDialog dialog) {
        this.kind = 3;
        this.controller = null;
        // The connection is read from the screen now, not when run executes.
        this.connection = screen.connection;
        this.detailsScreen = screen;
        this.dialog = dialog;
    }

    public PushDialogTask(app.connection.details.PushSetupCallback callback, android.app.ProgressDialog dialog) {
        this.kind = 4;
        this.controller = null;
        this.connection = null;
        this.detailsScreen = callback.screen;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (kind == 2) {
            // A detached screen has no context, and requireContext below would throw; an empty
            // list would give an empty menu.
            if (detailsScreen.getContext() == null || actions.isEmpty()) {
                return;
            }
            // The labels and the click handler index the same array snapshot, so "which" picks the
            // action whose label was tapped. Each element must be a LabeledAction, or the cast
            // fails on click.
            final Object[] items = actions.toArray();
            String[] labels = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                labels[i] = items[i].toString();
            }
            new androidx.appcompat.app.AlertDialog.Builder(detailsScreen.requireContext())
                    .setItems(labels, (d, which) -> ((de.talnolor.ui.planner.screen.ConnectionDetailsScreen.LabeledAction) items[which]).action.run())
                    .show();
            return;
        }
        if (kind == 3) {
            Subscription abo = Favorites.getInstance().getSubscriptionFor(connection);
            if (abo != null) {
                // Nothing runs when Favorites holds no subscription for the connection. The
                // callback gets the screen, the dialog and the subscription.
                new PushSyncManager(detailsScreen.getAppContext(), new RequestConfig(detailsScreen.getAppContext()))
                        .runInBackground(abo.getId(), new app.connection.details.PushSetupCallback(detailsScreen, dialog, abo));
            }
            return;
        }
        if (kind == 4) {
            dialog.setMessage(detailsScreen.requireContext().getString(de.talnolor.common.R.string.haf_pushdialog_delete_connection_alert));
            dialog.show();
            return;
        }
        if (kind == 1) {
            // getString would throw on a fragment that is no longer attached, so the progress is
            // shown only while the screen is added.
            if (screen.isAdded()) {
                screen.showProgress(screen.getString(de.talnolor.common.R.string.haf_push_loading), cancelListener);
            }
            return;
        }
        // Only kind 0 reaches here. It does the same lookup as kind 3, but with the controller's
        // context and a listener built from the controller.
        Subscription abo = Favorites.getInstance().getSubscriptionFor(connection);
        if (abo != null) {
            new PushSyncManager(controller.context, new RequestConfig(controller.context))
                    .runInBackground(abo.getId(), new NoOpNavigationListenerB(controller));
        }
    }
}
