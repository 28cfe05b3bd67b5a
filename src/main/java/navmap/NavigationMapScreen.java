package navmap;

import android.os.Bundle;

import app.api.Connection;
import app.maps.tiles.ZoomMode;

import de.talnolor.common.R;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import mapstate.MapStateHolder;

import navigation.NavigationUtils;

/**
 * The map of a running navigation: a map screen of the navigated connection. Its arguments say
 * whether its start/stop button is hidden ("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON")
 * and whether its details action goes back ("...ARG_DETAILS_ACTION_AS_BACK").
 */
public class NavigationMapScreen extends MapScreen {
    public static final String ARG_HIDE_START_STOP_BUTTON = "de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON";
    public static final String ARG_DETAILS_ACTION_AS_BACK = "de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK";

    /** The connection shown; null for the navigation's own connection. */
    public final Connection connection;
    /** The connection's layer on the map while the screen is started. */
    public MapStateHolder route;

    public NavigationMapScreen(Connection connection) {
        this.connection = connection;
        setTitle(R.string.haf_navigation_stop_title);
    }

    /** The connection shown: the given one, else the navigated one (null without a navigation). */
    public Connection getConnection() {
        return connection != null ? connection : NavigationManagerProvider.getManager(requireContext()).connection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!requireArguments().getBoolean(ARG_HIDE_START_STOP_BUTTON)) {
            addMenuItem(R.string.haf_navigation_stop, 0, () -> NavigationUtils.showStopDialog(requireContext(), false, new NavigationUtils.StopDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    NavigationManagerProvider.getManager(requireContext()).stop();
                    closeScreen();
                }
            }));
        }
        addIconActionItem(R.string.haf_title_conn_details, de.talnolor.android.R.drawable.haf_action_connection, 1, () -> {
            Connection shown = getConnection();
            if (requireArguments().getBoolean(ARG_DETAILS_ACTION_AS_BACK)) {
                getNavigation().goBack();
            } else if (shown != null) {
                ConnectionDetailsScreen.ConnectionDetailsBuilder builder = new ConnectionDetailsScreen.ConnectionDetailsBuilder(shown);
                builder.fromNavigation = true;
                getNavigation().showScreen(builder.build(), 7);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Connection shown = getConnection();
        if (shown != null) {
            // drawn where the map is, without moving it
            route = getMapViewModel().createStateHolder(shown, ZoomMode.NONE);
        }
    }

    @Override
    public void onStop() {
        if (route != null) {
            route.markDirty();
            route = null;
        }
        super.onStop();
    }
}
