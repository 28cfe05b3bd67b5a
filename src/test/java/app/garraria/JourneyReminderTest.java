/*
 * Runs a journey reminder from a connection's details to the push center, against the test server.
 * The test opens a connection with the ConnectionDetailsJobsTest helpers, taps its first journey
 * leg and waits for the stop rows. It then uses the reminder button of a stop past the start,
 * which opens GarraRiaFragment; pressing subscribe there returns to the journey. At the first
 * stop, subscribe is disabled. A new intent opens the push center, where the subscription is
 * switched off, checked on the server and opened again from its edit button. waitFor sleeps
 * between looper drains, so work running on other threads has time to finish.
 */
package app.garraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ExtendedJourney;
import app.journey.ui.JourneyDetailsAdapter;
import app.loader.RequestConfig;
import app.loader.SubscriptionLoader;
import app.push.abo.Favorites;
import app.screens.JourneyDetailsScreen;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Stop;
import de.talnolor.data.Subscription;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.ui.planner.screen.ConnectionDetailsJobsTest;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.StopLineView;

/**
 * The journey reminder: a stop's reminder button in the journey of a connection's leg sets the journey
 * alert until that stop (none at the journey's first stop), which the push center lists, switches off
 * and opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class JourneyReminderTest {

    /**
     * Polls up to 1000 times, 20 ms apart, which is about 20 seconds, and drains the main looper
     * after each sleep.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last drain applies any UI updates the finished work posted; the assert then fails
        // the test if the condition never held.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aStopsReminderButtonSetsTheJourneyAlertUntilThatStopWhichThePushCenterOpens() throws Exception {
        TestServer.start();
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp app = controller.get();
        ConnectionDetailsScreen details = ConnectionDetailsJobsTest.openDetails(app, ConnectionDetailsJobsTest.centralToMarket());
        // Journey leg rows carry their ExtendedJourney as tag, and only the first such row is
        // clicked.
        for (View row : details.connectionAdapter.views) {
            if (row.getTag() instanceof ExtendedJourney) {
                row.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        JourneyDetailsScreen journey = (JourneyDetailsScreen) app.getNavigation().getCurrentScreen(true);
        // Waits until the adapter exists, has items, and the list has laid out more than one
        // child.
        waitFor(() -> journey.detailsFragment.adapter != null && !journey.detailsFragment.adapter.items.isEmpty()
                && journey.detailsFragment.recyclerView.getChildCount() > 1);

        StopLineView second = null;
        for (int i = 0; i < journey.detailsFragment.recyclerView.getChildCount() && second == null; i++) {
            View child = journey.detailsFragment.recyclerView.getChildAt(i);
            // Adapter positions 0 and 1 are skipped, so the chosen stop is not the journey's first
            // stop, whose reminder cannot subscribe.
            if (child instanceof StopLineView && journey.detailsFragment.recyclerView.getChildAdapterPosition(child) > 1) {
                second = (StopLineView) child;
            }
        }
        // The bound Stop is taken from the view holder, so its name can be compared with the texts
        // below.
        Stop stop = ((JourneyDetailsAdapter.StopViewHolder) journey.detailsFragment.recyclerView.getChildViewHolder(second)).boundItem.stop;
        // opened with no network, and back online before "Subscribe"
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the reminder screen is opened offline; the network is restored
        // before subscribe is pressed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        second.aboButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(online);

        GarraRiaFragment reminder = (GarraRiaFragment) app.getNavigation().getCurrentScreen(true);
        // The expected text comes from the same format string, filled with the journey's name and
        // the stop's name.
        assertEquals(app.getString(de.talnolor.common.R.string.haf_journey_reminder_text, journey.journey.getName(), stop.getLocation().getName()),
                reminder.text.getText().toString());

        // "Subscribe" sets the journey alert until that stop for the device, registered first; the
        // push center lists it, switches it off on the server with its journey's id, and opens its journey
        reminder.subscribeButton.performClick();
        // Subscribing registers first and then returns to the journey screen, so the test waits
        // for that screen to come back.
        waitFor(() -> app.getNavigation().getCurrentScreen(true) == journey);

        // the reminder at the journey's first stop would run from that stop to itself: no subscription
        StopLineView first = null;
        for (int i = 0; i < journey.detailsFragment.recyclerView.getChildCount() && first == null; i++) {
            View child = journey.detailsFragment.recyclerView.getChildAt(i);
            // The first StopLineView in child order is taken; the next assert checks that it shows
            // stop 0 of the journey.
            if (child instanceof StopLineView) {
                first = (StopLineView) child;
            }
        }
        assertEquals(journey.journey.getAllStops().getStop(0).getLocation().getName(),
                ((JourneyDetailsAdapter.StopViewHolder) journey.detailsFragment.recyclerView.getChildViewHolder(first)).boundItem.stop.getLocation().getName());
        first.aboButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A reminder from the first stop to itself cannot be saved, so its subscribe button is
        // disabled.
        assertFalse(((GarraRiaFragment) app.getNavigation().getCurrentScreen(true)).subscribeButton.isEnabled());
        app.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Opens the "push" stack through a new intent to the running activity, which shows the
        // push center.
        controller.newIntent(new Intent(TalnolorApp.ACTION_SHOW_STACK).putExtra(TalnolorApp.EXTRA_STACK, "push"));
        shadowOf(Looper.getMainLooper()).idle();
        PushSubscriptionFragment center = (PushSubscriptionFragment) app.getNavigation().getCurrentScreen(true);
        // Waits until the server's subscription list shows a row with the stop's name.
        waitFor(() -> PushCenterTest.findText(center.requireView(), stop.getLocation().getName()) != null);
        ((View) PushCenterTest.findText(center.requireView(), stop.getLocation().getName()).getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) PushCenterTest.findText(center.requireView(), stop.getLocation().getName()).getParent().getParent().getParent())
                .findViewById(de.talnolor.common.R.id.btn_subscr_messages).performClick();
        // The test assumes the single subscription made above is the first id loaded.
        List<String> ids = SubscriptionLoader.loadSubscriptionIds(app, new RequestConfig(app));
        // Pressing the messages button switches the subscription off, and it reaches
        // DEACTIVATED_BY_USER.
        waitFor(() -> Favorites.getInstance().getAbo(ids.get(0)).getStatus() == Subscription.SubscriptionStatus.DEACTIVATED_BY_USER);
        // the alert goes to the channel of the push user registered on "Subscribe"
        assertFalse(Favorites.getInstance().getAbo(ids.get(0)).getSubscribedChannelIds().isEmpty());
        // The subscription fetched from the server carries the journey handle's data as its
        // journey id.
        assertEquals(journey.journey.getHandle().getData(), ((JourneyPushAbo) SubscriptionLoader.fetchSubscriptions(app,
                PushRegistrationHandler.getInstance().getUserId(app), ids).stations.get(0)).getJourneyId());
        ((View) PushCenterTest.findText(center.requireView(), stop.getLocation().getName()).getParent().getParent().getParent())
                .findViewById(de.talnolor.common.R.id.btn_subscr_edit).performClick();
        // The edit button opens a journey screen, and the next assert checks it shows the same
        // journey by name.
        waitFor(() -> app.getNavigation().getCurrentScreen(true) instanceof JourneyDetailsScreen);
        assertEquals(journey.journey.getName(), ((JourneyDetailsScreen) app.getNavigation().getCurrentScreen(true)).journey.getName());
    }
}
