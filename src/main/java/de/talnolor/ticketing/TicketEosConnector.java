package de.talnolor.ticketing;

import android.app.Activity;

/**
 * The connector to the ticket shop, when the app has one (see app.services.Services).
 */
public interface TicketEosConnector {
    void showSettingsScreen(Activity activity, boolean fromSettings);
}
