/*
 * Opens the app on the "networkmaps" stack with NetworkMapService bound through Robolectric, waits
 * for the three-map list, and runs one pull-to-refresh before every test. The tests then cover a
 * successful download with its notification, opening and deleting that map, a failed download, and
 * a refresh with no map server. Background work is awaited with waitFor, which keeps idling the
 * main looper while it polls. After each test every listed map's local data is deleted, so no
 * download carries over into the next test.
 */
package app.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.livemap.NetworkMap;
import app.repository.NetworkMapRepository;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.maps.NetworkMapService;

/**
 * The network map list of the "networkmaps" stack against the stand-in server's files, in
 * Robolectric's native graphics mode (as the README's start runs the app).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineNetworkOverviewFragmentTest {
    /**
     * The service instance the app binds to. Tests read its download flag, queue and sizes
     * directly.
     */
    NetworkMapService service;
    TalnolorApp app;
    LineNetworkOverviewFragment screen;

    @Before
    public void openList() {
        Application context = RuntimeEnvironment.getApplication();
        TestServer.start();
        // Clearing the static repository instance means the first open below loads the list fresh,
        // instead of reusing a repository left by an earlier test.
        NetworkMapRepository.instance = null;
        // the platform connects the bound service
        service = Robolectric.setupService(NetworkMapService.class);
        // Robolectric hands this binder to any bindService call for the component, so the app
        // talks to the same service object the test inspects.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, NetworkMapService.class),
                service.onBind(new Intent(context, NetworkMapService.class)));
        // ACTION_SHOW_STACK with EXTRA_STACK "networkmaps" makes the activity open on that stack.
        // The current screen is then cast to the overview fragment.
        Intent intent = new Intent(TalnolorApp.ACTION_SHOW_STACK, null, context, TalnolorApp.class)
                .putExtra(TalnolorApp.EXTRA_STACK, "networkmaps");
        app = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        screen = (LineNetworkOverviewFragment) app.getNavigation().getCurrentScreen(true);
        // the first open loads the list (none stored yet)
        waitFor(() -> screen.adapter.getItemCount() == 3);
        // pull to refresh loads it again and ends the spinner
        screen.refreshLayout.setRefreshing(true);
        // RefreshListener is an inner class, so it is created from the screen. setRefreshing(true)
        // followed by a direct onRefresh call runs the same path as a swipe.
        screen.new RefreshListener().onRefresh();
        waitFor(() -> !screen.refreshLayout.isRefreshing());
    }

    @After
    public void deleteFiles() {
        // Runs even when a test fails. It deletes local data for every listed map so each test
        // starts with nothing downloaded.
        for (int i = 0; i < screen.adapter.getItemCount(); i++) {
            ((NetworkMap) screen.adapter.getItem(i)).deleteLocalData();
        }
    }

    @Test
    public void mapDownloadsWithProgressNotificationOpensAndIsDeleted() {
        NetworkMap city = (NetworkMap) screen.adapter.getItem(0);
        // This relies on the @After cleanup: the first map must not already be downloaded from
        // another test.
        assertFalse(city.isDownloaded());
        row(0).performClick();
        // The wait ends only when the service has stopped downloading and the map reports its data
        // as present.
        waitFor(() -> !service.downloading && city.isDownloaded());
        assertTrue(city.isLocalDataValid());
        assertEquals(app.getString(R.string.haf_network_map_downloaded), ((TextView) row(0).findViewById(R.id.text_network_map_state)).getText().toString());

        // the progress notification opens the "networkmaps" stack
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NetworkMapService.NOTIFICATION_ID);
        assertNotNull(notification);
        assertEquals("talnolor-networkmaps-channel", notification.getChannelId());
        // getSavedIntent returns the Intent that was wrapped in the notification's PendingIntent,
        // so its action and extras can be checked.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TalnolorApp.ACTION_SHOW_STACK, tap.getAction());
        assertEquals("networkmaps", tap.getStringExtra(TalnolorApp.EXTRA_STACK));

        // a downloaded map opens
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A click on an already downloaded row opens the map screen instead of starting a
        // download. The list also remembers that map as its selected item.
        NetworkMapFragment mapScreen = (NetworkMapFragment) app.getNavigation().getCurrentScreen(true);
        assertEquals(city, mapScreen.networkMap);
        assertNotNull(mapScreen.imageView.getDrawable());
        assertEquals(city, screen.selectedItem);

        // deleting it closes its screen
        app.getNavigation().goBack();
        // goBack returns to the list, so row 0 is shown again before its delete button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        row(0).findViewById(R.id.button_network_map_delete).performClick();
        // The delete button asks for confirmation first. Only the positive button deletes the map
        // and clears the selection.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(city.isDownloaded());
        assertEquals(null, screen.selectedItem);
    }

    @Test
    public void failedDownloadLeavesNoFilesAndReportsTheError() {
        // The second map is expected to fail against the server's files. The test checks that no
        // image file or size record is left behind.
        NetworkMap regional = (NetworkMap) screen.adapter.getItem(1);
        row(1).performClick();
        // An empty queue means the service has finished with the request, whether it succeeded or
        // failed.
        waitFor(() -> service.networkMapQueue.isEmpty());
        assertFalse(regional.isDownloaded());
        assertFalse(regional.getImageFile().exists());
        assertTrue(service.downloadSizes.isEmpty());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the error notification and the snackbar show the app's error text
        String error = app.getString(R.string.haf_error_unknown);
        boolean errorNotified = false;
        // The flag is OR-ed over every notification. It becomes true only if one has the title
        // "Regional network", is not ongoing (so no longer a progress notification) and carries
        // the error text.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            errorNotified |= "Regional network".equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
                    && (n.flags & Notification.FLAG_ONGOING_EVENT) == 0
                    && error.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        assertTrue(errorNotified);
        // The snackbar's text view is looked up by the Material library's id in the activity's
        // decor view.
        TextView snackbar = app.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(error, snackbar.getText().toString());
    }

    @Test
    public void pullToRefreshWithoutAMapServerEndsTheSpinner() {
        // An empty server URL must still end the spinner that setRefreshing(true) turned on, or
        // waitFor times out.
        AppConfig.current.properties.putString("NETWORKMAP_SERVER_URL", "");
        screen.refreshLayout.setRefreshing(true);
        screen.new RefreshListener().onRefresh();
        waitFor(() -> !screen.refreshLayout.isRefreshing());
    }

    /**
     * The list is measured and laid out at a fixed 1080 by 1920 px so its view holders are bound.
     * findViewHolderForAdapterPosition returns null for positions that are not laid out.
     */
    View row(int position) {
        RecyclerView list = screen.planList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Polls every 20 ms for up to 10 s of wall-clock time. The main looper is idled before each
     * check so callbacks posted by background threads can change the condition. A timeout or an
     * interrupt becomes an AssertionError, which fails the test.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
