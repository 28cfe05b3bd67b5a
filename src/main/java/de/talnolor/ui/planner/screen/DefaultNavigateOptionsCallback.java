package de.talnolor.ui.planner.screen;

import android.content.Context;

import app.connection.details.DetailsCallback;
import app.screens.NavigateOptionsDialog;

import notification.alert.ReminderSettings;

import reminder.ReminderManager;

/**
 * The navigate options of the details screen: subscribes push messages and sets a navigation
 * reminder for the screen's connection as chosen, then starts the navigation (host.onConfirm()).
 */
public class DefaultNavigateOptionsCallback implements NavigateOptionsDialog.NavigateOptionsCallback {

    public final DetailsCallback host;

    public DefaultNavigateOptionsCallback(DetailsCallback host) {
        this.host = host;
    }

    public void onOptionsSelected(boolean push, boolean reminder) {
        ConnectionDetailsScreen screen = host.screen;
        if (push) {
            screen.subscribeConnectionAlert(null);
        }
        if (reminder) {
            Context context = screen.requireContext();
            ReminderManager.getInstance(context).add(
                    ReminderSettings.createFromDefaults(context, screen.connection, screen.connectionContext, 2), true, true, true);
        }
        host.onConfirm();
    }
}
