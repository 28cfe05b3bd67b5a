/*
 * Runs NearbyLocationsScreen in a TalnolorApp started on the "stationtable" stack, with TestServer
 * started first. One test grants fine location, enables GPS on Robolectric's shadow
 * LocationManager and feeds it a fix. It then waits until the adapter fills, checks the nearest
 * stop and checks that a tapped row opens that stop's LocationScreen. The other test runs without
 * the permission and checks that the message's settings button starts the system app-details
 * settings.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import de.talnolor.main.TalnolorApp;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.main.TestServer;

/** Nearby stops from the device position, shown in the app's navigation, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NearbyLocationsScreenTest {
    private TalnolorApp app;

    @Before
    public void setUp() {
        TestServer.start();
        // the app's one location service belongs to the application of its first test
        LocationServiceFactory.instance = null;
        // ACTION_SHOW_STACK with EXTRA_STACK names the stack the activity opens on.
        Intent intent = new Intent("ACTION_SHOW_STACK", null, RuntimeEnvironment.getApplication(), TalnolorApp.class)
                .putExtra("EXTRA_STACK", "stationtable");
        app = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
    }

    private NearbyLocationsScreen open() {
        // Both constructor arguments are null; the screen is shown through the app's navigation,
        // and the looper is idled so its views exist before the test continues.
        NearbyLocationsScreen screen = new NearbyLocationsScreen(null, null);
        app.getNavigation().showScreen(screen, 7);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void positionFixListsTheStopsAroundIt() throws InterruptedException {
        // Permission and providers are set before open, so the screen has access from the moment
        // it is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NearbyLocationsScreen screen = open();

        // the device is beside Central Station
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.1071);
        fix.setLongitude(8.6821);
        // The time is set to now; simulateLocation hands the fix to listeners registered with the
        // shadow manager.
        fix.setTime(System.currentTimeMillis());
        shadow.simulateLocation(fix);
        // Up to 300 polls of 20 ms, about six seconds, idling the main looper each time so the
        // server's answer posted back can fill locationAdapter.
        for (int i = 0; i < 300 && screen.locationAdapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.locationAdapter.getItemCount() > 0);
        // filtered holds the listed stops in order, and with the fix beside it Central Station
        // comes first.
        assertEquals("Central Station", screen.locationAdapter.filtered.get(0).getName());
        // With the permission granted, the permission message stays hidden.
        assertEquals(View.GONE, screen.permissionMessageView.getVisibility());

        // the stops show as rows; a tap opens the stop's board
        screen.resultList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind a child for
        // each stop, so the child count equals the item count and a row can be clicked.
        screen.resultList.layout(0, 0, 1080, 1920);
        assertEquals(screen.locationAdapter.getItemCount(), screen.resultList.getChildCount());
        screen.resultList.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap puts the stop's LocationScreen on top, titled with the stop name.
        de.talnolor.location.LocationScreen board = (de.talnolor.location.LocationScreen) app.getNavigation().getCurrentScreen(true);
        assertEquals("Central Station", board.getTitle());
    }

    @Test
    public void withoutPermissionTheMessageOffersTheAppSettings() {
        // No permission is granted in this test, so the message is visible from the start.
        NearbyLocationsScreen screen = open();
        assertEquals(View.VISIBLE, screen.permissionMessageView.getVisibility());
        screen.permissionMessageView.findViewById(de.talnolor.common.R.id.button_settings_permissions).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The settings intent may be started from the activity or from the application context, so
        // both are checked.
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }
}
