/*
 * Runnable for the connection details screen that does one of two jobs, chosen by kind. Kind 0
 * decides whether the shown connection may be offered for push subscription. It then posts a
 * ConnectionUiUpdater with that result and the stored request to the UI thread. Any other kind
 * starts navigation with the stored request directly inside run.
 */
package app.connection.details;

import app.api.Connection;
import app.api.IndividualSection;
import app.config.AppConfig;
import app.connectionservice.JourneyRequest;
import app.favorites.SharedStore;
import app.push.abo.Favorites;
import app.ui.ConnectionUiUpdater;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;
import guidance.BaseNavigationManager;

public final class DetailsTask implements Runnable {
    public final int kind;
    public final ConnectionDetailsScreen screen;
    public final BaseNavigationManager request;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final ConnectionDetailsScreen screen = this.screen;
                final BaseNavigationManager showInPush = request;

                Connection conn = screen.connection;
                JourneyRequest context = screen.connectionContext;

                // The shared store is loaded before Favorites is asked whether the connection is
                // already subscribed.
                SharedStore.ensureLoaded();
                boolean s = AppConfig.current.isFeatureEnabled(1);
                boolean isSubscribable = false;
                // Subscription is considered only when feature 1 is on, the connection is not
                // marked NO, a journey request context exists and the connection is not yet
                // subscribed.
                if (s && conn.isSubscribable() != TalnolorDataTypes.SubscriptionState.NO && context != null && !Favorites.getInstance().isSubscribed(conn)) {
                    // becomes true as soon as one section is not an individual section
                    boolean isNotRealtimeTrack = false;
                    // The loop leaves the flag true when any section is not an IndividualSection.
                    // For example, individual, train, individual gives true, while all-individual
                    // sections or zero sections give false.
                    for (int i = 0; i < conn.getSectionCount(); i++) {
                        if (isNotRealtimeTrack || !(conn.getSection(i) instanceof IndividualSection)) {
                            isNotRealtimeTrack = true;
                        } else {
                            isNotRealtimeTrack = false;
                        }
                    }
                    isSubscribable = isNotRealtimeTrack;
                }

                final boolean isSubscribable2 = isSubscribable;
                AppUtils.runOnUiThread(new ConnectionUiUpdater(screen, isSubscribable2, showInPush));

                return;
            }
            default: {
                final ConnectionDetailsScreen activity = screen;
                final BaseNavigationManager navigationRequest = request;

                activity.startNavigation(navigationRequest);

                return;
            }
        }
    }

    public DetailsTask(final ConnectionDetailsScreen activity, final BaseNavigationManager request, final int kind) {
        this.kind = kind;
        screen = activity;
        this.request = request;
    }
}
