/*
 * Opens SettingsFragment through TalnolorApp on the "settings" stack and checks what its rows
 * store and trigger: start stack, theme, tracking opt-in, permissions list, restore defaults,
 * take-me-home address, push agreement and the about dialog. Rows are looked up by id on the
 * current screen. choose and answer act on the latest AlertDialog and idle the main looper before
 * and after, so the dialog exists and its click handlers have run. Several tests start a second
 * activity to confirm a stored choice is used on the next start, and tests that reach the server
 * start TestServer and poll with waitFor.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.BaseScreen;
import app.push2.PushPreferences;
import messaging.PushToken;
import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.SettingsButton;

/** The settings screen (stack "settings") and what its rows change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * The application context whose shared preferences the assertions read.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the activity with ACTION_SHOW_STACK naming the stack and returns it after setup, so
     * its first screen already exists.
     */
    static TalnolorApp start(String stack) {
        Intent intent = new Intent("ACTION_SHOW_STACK", null, context(), TalnolorApp.class).putExtra("EXTRA_STACK", stack);
        return Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
    }

    static SettingsButton row(TalnolorApp app, int id) {
        // Looks the row up on whichever screen is current at the call, so repeated calls see
        // updated text instead of a kept reference.
        return app.getNavigation().getCurrentScreen(true).requireView().findViewById(id);
    }

    static void choose(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above makes sure a dialog opened by the preceding click exists; the position is
        // also passed as the row id to performItemClick.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answer(boolean yes) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // yes presses the positive button, otherwise the negative; the idle that follows runs
        // whatever the button posted.
        dialog.getButton(yes ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenChoiceIsUsedByTheNextStart() {
        TalnolorApp app = start("settings");
        SettingsButton button = row(app, R.id.button_settings_main_stack);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Position 1 stores "planner" as mainstack, and the row then reads "Trip planner".
        choose(1);
        assertEquals("planner", context().getSharedPreferences("appstack", 0).getString("mainstack", null));
        assertEquals("Trip planner", row(app, R.id.button_settings_main_stack).descriptionView.getText().toString());

        // A new activity started without an extra opens on the stored stack.
        BaseScreen first = Robolectric.buildActivity(TalnolorApp.class).setup().get().getNavigation().getCurrentScreen(true);
        assertEquals("planner", first.stackName);
    }

    @Test
    public void themeChoiceIsStoredAndApplied() {
        TalnolorApp app = start("settings");
        row(app, R.id.button_settings_theme).performClick();
        // Position 1 stores DARK, and a new activity then gets MODE_NIGHT_YES as its local night
        // mode.
        choose(1);
        assertEquals("DARK", context().getSharedPreferences("settings", 0).getString("theme", null));
        TalnolorApp next = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, next.getDelegate().getLocalNightMode());
    }

    @Test
    public void trackingOptInStartsAndEndsTheTrackingSession() {
        TalnolorApp app = start("settings");
        // trackers is null while tracking is off; opting in creates two trackers and opting out
        // sets it back to null.
        assertNull(Webbug.trackers);
        row(app, R.id.button_settings_tracking).performClick();
        answer(true);
        assertEquals("1", context().getSharedPreferences("settings", 0).getString("tracking", null));
        assertEquals(2, Webbug.trackers.size());
        assertEquals("Anonymous usage statistics are sent", row(app, R.id.button_settings_tracking).descriptionView.getText().toString());
        row(app, R.id.button_settings_tracking).performClick();
        answer(false);
        assertEquals("0", context().getSharedPreferences("settings", 0).getString("tracking", null));
        assertNull(Webbug.trackers);
    }

    @Test
    public void requestedPermissionsAreListedWithTheirStateAndHiddenWithoutAny() {
        // the manifest asks only for INTERNET (no runtime permission): no list
        TextView heading = start("settings").getNavigation().getCurrentScreen(true).requireView().findViewById(de.talnolor.android.R.id.text_allow_access);
        assertEquals(View.GONE, heading.getVisibility());

        PackageInfo info = shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName());
        // The package info is changed before the next start so the new screen reads these three
        // requests; the list shows two rows, location and camera, without INTERNET.
        info.requestedPermissions = new String[]{"android.permission.INTERNET", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA"};
        TalnolorApp app = start("settings");
        RecyclerView list = app.getNavigation().getCurrentScreen(true).requireView().findViewById(de.talnolor.android.R.id.layout_permission_button_list);
        // measure(0, 0) passes unspecified specs; the explicit layout afterwards makes the
        // RecyclerView create its children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Neither permission is granted yet, so the first row, location, reads Off.
        assertEquals("Off", ((SettingsButton) list.getChildAt(0)).statusView.getText().toString());

        shadowOf(app.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // The screen reads permission states again in onResume; the list is laid out again so the
        // rebound rows show On for location and Off for camera.
        app.getNavigation().getCurrentScreen(true).onResume();
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1080, 2000);
        assertEquals("On", ((SettingsButton) list.getChildAt(0)).statusView.getText().toString());
        assertEquals("Off", ((SettingsButton) list.getChildAt(1)).statusView.getText().toString());
    }

    @Test
    public void restoreDefaultsClearsTheSettingsAfterYes() {
        context().getSharedPreferences("settings", 0).edit().putString("theme", "DARK").commit();
        context().getSharedPreferences("appstack", 0).edit().putString("mainstack", "planner").commit();
        TalnolorApp app = start("settings");
        row(app, R.id.button_settings_reset).performClick();
        // No keeps the stored theme; only yes clears both the settings theme and the appstack
        // mainstack.
        answer(false);
        assertEquals("DARK", context().getSharedPreferences("settings", 0).getString("theme", null));
        row(app, R.id.button_settings_reset).performClick();
        answer(true);
        assertNull(context().getSharedPreferences("settings", 0).getString("theme", null));
        assertNull(context().getSharedPreferences("appstack", 0).getString("mainstack", null));
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds: each advances the main looper clock by 50 ms, checks the condition,
        // then sleeps 25 ms of real time so background threads can progress. After the last round
        // it throws AssertionError.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    static int locationRow(LocationSearchScreen search, String name) {
        // Returns the first row whose item and location are non-null and whose name matches, or
        // -1; null items and rows without a location are skipped and never match.
        for (int i = 0; i < search.locationAdapter.getCount(); i++) {
            if (search.locationAdapter.getItem(i) != null && search.locationAdapter.getItem(i).location != null
                    && name.equals(search.locationAdapter.getItem(i).location.getName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void takeMeHomeAddressComesFromTheLocationSearch() throws Exception {
        TestServer.start();
        TalnolorApp app = start("settings");
        assertEquals("No home address set", row(app, R.id.button_settings_take_me_home_address).descriptionView.getText().toString());
        row(app, R.id.button_settings_take_me_home_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationSearchScreen search = (LocationSearchScreen) app.getNavigation().getCurrentScreen(true);
        // The search runs off the main thread, so the test waits for a Harbour row before clicking
        // it.
        search.searchInput.setText("Harbour");
        ListView list = search.requireView().findViewById(de.talnolor.android.R.id.list_location_search);
        waitFor(() -> locationRow(search, "Harbour") >= 0);
        int position = locationRow(search, "Harbour");
        // Picking the row returns to SettingsFragment, whose home address row now shows Harbour.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getNavigation().getCurrentScreen(true) instanceof SettingsFragment);
        assertEquals("Harbour", row(app, R.id.button_settings_take_me_home_address).descriptionView.getText().toString());
    }

    @Test
    public void pushAgreementOffClearsTheFlagsAfterTheServerRequest() throws Exception {
        TestServer.start();
        context().getSharedPreferences("config", 0).edit()
                .putString("PUSH_SUPPORTED", "1").putString("PUSH_USER_AGREEMENT_REQUIRED", "1").commit();
        PushPreferences.setUserAgreement(context(), true);
        TalnolorApp app = start("settings");
        // Registration must succeed here so the push row starts out reading On.
        assertTrue(PushRegistrationHandler.getInstance().register(context(), "", PushToken.get(context()), true));
        assertEquals("On", row(app, R.id.button_settings_push).statusView.getText().toString());
        row(app, R.id.button_settings_push).performClick();
        answer(false);
        // the agreement flag goes only after the server request; the registered push user
        // still counts as agreement (PushPreferences.hasUserAgreement)
        android.content.SharedPreferences push = context().getSharedPreferences("com.google.android.c2dm", 0);
        // The default true means a missing key does not count as cleared; waitFor polls until the
        // server request has finished and user_agreement is false.
        waitFor(() -> !push.getBoolean("user_agreement", true));
    }

    @Test
    public void aboutShowsTheVersion() {
        TalnolorApp app = start("settings");
        row(app, R.id.button_settings_about).performClick();
        // The click shows the dialog without any idling, so it can be read straight away.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The about message starts with the version name.
        assertTrue(message.getText().toString().startsWith("1.0"));
    }
}
