/*
 * Runs the push center against the local TestServer from the app's start to the deletion of a
 * subscription. The connection alert and the region subscription are first placed through the
 * app's own loaders, and the activity is then built with an intent for the "push" stack. A
 * fragment lifecycle callback hooks an observer onto the fragment's section adapter, so every
 * notification the list sends is recorded in order. The test then checks the rows, edits the
 * region's flags, follows the row buttons to the details and flags screens and back, and switches
 * the alert off and deletes it. Each asynchronous step is awaited by polling with waitFor.
 */
package app.garraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.DateTime;
import app.connectionservice.JourneyRequest;
import app.loader.RequestConfig;
import app.loader.SubscriptionLoader;
import app.push.AboDeleter;
import app.push.abo.Favorites;
import messaging.PushToken;
import de.talnolor.android.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.Location;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.Subscription;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import navigation.StandInTrips;

/**
 * The push center (the "push" stack) against the timetable server stand-in: a connection alert
 * stored on the server shows in its section after the sync the screen runs, opens its connection, is
 * switched off, and is deleted after the question; a region subscription shows and opens its monitor
 * flags, and its row is redrawn in place when its flags change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PushCenterTest {

    /**
     * Polls the condition up to 300 times, sleeping 20 ms and draining the main looper each time,
     * so it waits about six seconds at most. The idle after each sleep runs the results that
     * background work has posted back to the main thread. A final idle and assertion follow, so a
     * condition still false after the last try fails the test instead of letting it run on.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly.
     * contentEquals compares against any CharSequence, so styled text also matches. isShown skips
     * views that are hidden themselves or sit under a hidden ancestor. The method returns null
     * when no shown view matches, which step 186 relies on to see that a row has gone.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aConnectionAlertOfTheServerShowsAfterTheSyncOpensItsConnectionAndIsSwitchedOffAndDeleted() throws Exception {
        // The server is started before any activity is built, so the app's first requests can
        // reach it.
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the activity below reads its
        // config; the delete button clicked at the end needs it.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", "true").commit();
        // This first activity only brings the app up for the registration and store calls below;
        // the push center gets its own activity later.
        Robolectric.buildActivity(TalnolorApp.class).setup();
        // The test stops here unless registration reports success.
        assertTrue(PushRegistrationHandler.getInstance().register(context, "", PushToken.get(context), true));
        // subscribed on the server only (as from another device): the push center's sync brings it
        app.journey.HciConnection connection = StandInTrips.tomorrow(context);
        // The request runs from Airport to North Park at the trip's departure time; step 155 later
        // checks for North Park as the row's arrival.
        JourneyRequest request = new JourneyRequest(new Location("Airport"), new Location("North Park"), new DateTime(connection.getDepartureTime()));
        ConnectionPushAbo abo = new ConnectionPushAbo(connection, JourneyRequest.reconstruct(request, connection));
        abo.setStatus(Subscription.SubscriptionStatus.ACTIVE);
        new AboDeleter(context, new RequestConfig(context)).deleteAbo(abo);
        // The id is kept in a final local so the lambdas of the later waits can look the alert up
        // in Favorites.
        final String id = abo.getId();
        // After this removal from the local Favorites, the alert's row can only come from the sync
        // the screen runs.
        Favorites.getInstance().removeAbo(id);
        RegionPushAbo region = new RegionPushAbo(1);
        region.setStatus(Subscription.SubscriptionStatus.ACTIVE);
        // The region subscription is written through the loader rather than into Favorites
        // directly.
        SubscriptionLoader.upsertSubscription(context, new RequestConfig(context), region);

        Intent intent = new Intent(TalnolorApp.ACTION_SHOW_STACK, null, context, TalnolorApp.class)
                .putExtra(TalnolorApp.EXTRA_STACK, "push");
        // what the list tells its view, from the moment the push center has one
        final List<String> updates = new ArrayList<>();
        // The controller is built but not set up yet, so the callback below is in place before the
        // fragment creates its view.
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class, intent);
        // The final true makes the callback recursive, so fragments in child fragment managers are
        // reported too.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                if (fragment instanceof PushSubscriptionFragment) {
                    ((PushSubscriptionFragment) fragment).sectionAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onItemRangeChanged(int position, int count, Object payload) {
                            // Overriding the payload variant catches every change notification,
                            // because RecyclerView dispatches changes without a payload through it
                            // as well. Only the start position is recorded; the count is ignored.
                            updates.add("changed " + position);
                        }

                        @Override
                        public void onItemRangeInserted(int position, int count) {
                            // One entry per notification, whatever the count, so one call that
                            // inserted several rows would still add only a single "inserted".
                            updates.add("inserted");
                        }

                        @Override
                        public void onItemRangeRemoved(int position, int count) {
                            updates.add("removed");
                        }
                    });
                }
            }
        }, true);
        // setup runs create, start and resume, which shows the push center named by the intent.
        TalnolorApp app = controller.setup().get();
        final PushSubscriptionFragment center = (PushSubscriptionFragment) app.getNavigation().getCurrentScreen(true);
        assertEquals(app.getString(R.string.haf_nav_title_push), app.getSupportActionBar().getTitle());
        // Waits until both the connection's row (Airport) and the region's row (City Centre) are
        // shown.
        waitFor(() -> findText(center.requireView(), "Airport") != null && findText(center.requireView(), "City Centre") != null);
        // the four sections come in one by one as insertions, and the rows of the sync join them:
        // no row is removed
        assertEquals(updates.toString(), Arrays.asList("inserted", "inserted", "inserted", "inserted"), updates.subList(0, 4));
        assertFalse(updates.toString(), updates.contains("removed"));
        // flags stored for the region (as its flags screen stores them) redraw its row in place
        updates.clear();
        // Climbing three parents from the text reaches the RecyclerView's direct child, which
        // getChildAdapterPosition needs. If the row layout nests deeper or shallower, this lookup
        // breaks.
        int regionRow = center.subscriptionList.getChildAdapterPosition((View) findText(center.requireView(), "City Centre").getParent().getParent().getParent());
        Subscription stored = Favorites.getInstance().getAbo(region.getId());
        stored.setMonitorFlags(Arrays.asList("CA"));
        // Writing through the DAO directly, not through a screen, checks that the list follows the
        // store on its own.
        Favorites.getInstance().dao.saveAbo(stored);
        // The region's row must be redrawn as a change at its own position; the next line checks
        // that it was not removed and inserted again.
        waitFor(() -> updates.contains("changed " + regionRow));
        assertFalse(updates.toString(), updates.contains("removed"));
        // a section with rows says no longer that it has none
        assertEquals(View.GONE, ((View) findText(center.requireView(), "Trip alarms").getParent()).findViewById(R.id.text_description).getVisibility());
        assertEquals("North Park", ((TextView) ((View) findText(center.requireView(), "Airport").getParent())
                .findViewById(de.talnolor.common.R.id.text_subscr_arrival)).getText().toString());

        // the row opens its buttons; "Details" loads the connection again and shows it
        ((View) findText(center.requireView(), "Airport").getParent().getParent()).performClick();
        // Runs the expansion the click posted, so the row's buttons exist before the lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        View row = (View) findText(center.requireView(), "Airport").getParent().getParent().getParent();
        row.findViewById(de.talnolor.common.R.id.btn_subscr_details).performClick();
        // Details loads the connection asynchronously, so the test waits for the screen to change.
        waitFor(() -> app.getNavigation().getCurrentScreen(true) instanceof ConnectionDetailsScreen);
        assertEquals("Airport", ((ConnectionDetailsScreen) app.getNavigation().getCurrentScreen(true)).connection.getDepartureStop().getLocation().getName());
        app.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Identity comparison: back must return to the same fragment instance, not to a new one.
        assertTrue(app.getNavigation().getCurrentScreen(true) == center);

        // the region's row opens its monitor flags
        ((View) findText(center.requireView(), "City Centre").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) findText(center.requireView(), "City Centre").getParent().getParent().getParent()).findViewById(de.talnolor.common.R.id.btn_subscr_edit).performClick();
        // The region's edit button leads to the monitor flags screen.
        waitFor(() -> app.getNavigation().getCurrentScreen(true) instanceof MonitorFlagsFragment);
        app.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // "On / off" switches the alert off on the server and here
        row = (View) findText(center.requireView(), "Airport").getParent().getParent().getParent();
        row.findViewById(de.talnolor.common.R.id.btn_subscr_messages).performClick();
        // The switch is done once the stored alert in Favorites has the status
        // DEACTIVATED_BY_USER.
        waitFor(() -> Favorites.getInstance().getAbo(id).getStatus() == Subscription.SubscriptionStatus.DEACTIVATED_BY_USER);

        // The row found before the switch is reused, and its delete button opens a confirmation
        // dialog.
        row.findViewById(de.talnolor.common.R.id.btn_subscr_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's ShadowDialog gives the dialog shown last, which is the confirmation
        // question.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is done only when the alert has left Favorites and its row is gone from the
        // view.
        waitFor(() -> !Favorites.getInstance().containsAbo(id) && findText(center.requireView(), "Airport") == null);
    }
}
