package de.talnolor.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.api.Connection;
import app.config.AppConfig;
import app.connectionservice.ConnectionRequest;
import app.connectionservice.JourneyRequest;
import app.format.Notifier;
import app.format.UriBuilder;
import app.journey.ErrorMessages;
import app.loader.JourneyRequests;
import app.loader.RequestConfig;
import app.prefs.PreferenceStores;
import app.screen.NavigationHost;
import app.screen.ScreenPopulator;

import de.talnolor.android.R;
import de.talnolor.app.ThemeSettings;
import de.talnolor.app.MainStackHelper;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import utils.AppExecutors;

/**
 * The app's Activity: creates the configuration and the screen navigation, and shows the main
 * stack, or the stack that ACTION_SHOW_STACK names in EXTRA_STACK.
 */
public class TalnolorApp extends AppCompatActivity implements NavigationHost, compat.FragmentHost {

    public static final String ACTION_SHOW_STACK = "ACTION_SHOW_STACK";
    public static final String EXTRA_STACK = "EXTRA_STACK";

    private ScreenNavigation navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme the user chose (settings) applies to the views made from here on.
        PreferenceStores.init(this);
        ThemeSettings.getInstance().applyTheme(this);
        // Screens are not restored by the system: the navigation shows them again.
        super.onCreate(null);
        AppConfig.current = new AppConfig(getApplicationContext(), PreferenceStores.createConfigStore(this));
        setContentView(R.layout.haf_activity_main);
        navigation = new ScreenNavigation(this, R.id.haf_screen_container);
        navigation.mainScreenProvider = MainStackHelper.getCurrentAction();
        if (!showStack(getIntent())) {
            navigation.showMainStack();
        }
        showConnection(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showStack(intent);
        showConnection(intent);
    }

    /**
     * Opens the details of the connection that an ACTION_VIEW intent of the app's scheme names by
     * its reconstruction key (a notification's tap), once the server has reconstructed it; a key the
     * server cannot rebuild shows the error instead.
     */
    private void showConnection(Intent intent) {
        final String key = intent == null ? null : UriBuilder.reconstructionKey(this, intent.getData());
        if (key == null) {
            return;
        }
        AppExecutors.BACKGROUND.execute(() -> {
            ConnectionRequest.ErrorListener error = new ConnectionRequest.ErrorListener();
            Connection connection = JourneyRequests.requestJourney(this, JourneyRequest.reconstructFromKey(key), new RequestConfig(this), error);
            // the error reaches its listener on the main thread, before this
            runOnUiThread(() -> {
                if (connection != null) {
                    navigation.showScreen(new ConnectionDetailsScreen.ConnectionDetailsBuilder(connection).build(), 7);
                } else if (error.error != null) {
                    Notifier.showText(this, ErrorMessages.getErrorText(this, error.error));
                }
            });
        });
    }

    /** Shows the stack an ACTION_SHOW_STACK intent names; false for any other intent. */
    private boolean showStack(Intent intent) {
        if (intent == null || !ACTION_SHOW_STACK.equals(intent.getAction())) {
            return false;
        }
        Object action = NavigationActionProvider.getAction(intent.getStringExtra(EXTRA_STACK));
        if (!(action instanceof ScreenPopulator)) {
            return false;
        }
        navigation.showStack((ScreenPopulator) action);
        return true;
    }

    @Override
    public ScreenNavigation getNavigation() {
        return navigation;
    }

    /** The usage tracking session of this Activity while it is started. */
    private int trackingSession = -1;

    @Override
    protected void onStart() {
        super.onStart();
        // Webbug starts its trackers only when the user opted in to usage tracking.
        trackingSession = Webbug.startSession(getApplicationContext());
    }

    @Override
    protected void onStop() {
        Webbug.endSession(trackingSession);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // A screen's own back handler (BaseScreen.setBackHandler, OnBackPressedDispatcher) comes
        // first.
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
            return;
        }
        navigation.goBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
