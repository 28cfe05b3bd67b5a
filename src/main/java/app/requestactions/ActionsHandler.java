package app.requestactions;

import android.content.Context;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.config.ScreenActionLauncher;

import app.base.LifecycleAware;
import app.connection.details.CombinedRequestResultScreen;
import app.connection.details.ConnectionOptionsFragment;
import app.connection.details.ConnectionRequestFragment;
import app.connection.details.CopyMapper;
import app.connectionservice.ConnectionService;
import app.connectionservice.JourneyRequest;
import app.locationsearch.LocationSearchParams;
import app.request.RequestParamsHolder;
import app.screens.ScreenResultLauncher;
import app.viewmodel.RequestViewModel;

import de.talnolor.app.MainConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestUpdateListener;

/**
 * What the request screen's controls do: pick start and target in the location search, open the
 * options, set or clear the request and start the search. The request lives in ConnectionService;
 * {@link #requestHolder} edits it.
 */
public class ActionsHandler implements RequestUpdateListener {
    public static final String KEY_START = "ConnectionRequest.start";
    public static final String KEY_TARGET = "ConnectionRequest.target";

    public final RequestViewModel requestContext;
    public final ConnectionRequestFragment screen;
    public final MainConfig config;
    public final FragmentActivity activity;
    public final Context appContext;
    public final LifecycleAware mapHost;
    public final int flags;
    public final RequestParamsHolder<JourneyRequest> requestHolder;
    public boolean searchExpanded = true;
    /** The combined planner this request screen is the top of, if any (set by UiTask). */
    public CombinedRequestResultScreen resultScreen;

    public ActionsHandler(RequestViewModel requestContext, ConnectionRequestFragment screen, MainConfig config, FragmentActivity activity,
                          Context appContext, LifecycleAware mapHost, Object unused, int flags) {
        this.requestContext = requestContext;
        this.screen = screen;
        this.config = config;
        this.activity = activity;
        this.appContext = appContext;
        this.mapHost = mapHost;
        this.flags = flags;
        this.requestHolder = new RequestParamsHolder<JourneyRequest>(ConnectionService.getRequest(), CopyMapper.requestCopier) {
            @Override
            public void onChanged(JourneyRequest value) {
                ConnectionService.setRequest(value);
            }
        };
    }

    /** Shows the planner's current request again. */
    public void refresh() {
        requestHolder.current = ConnectionService.getRequest();
        requestContext.request.setValue(requestHolder.getRequestParams());
    }

    public void resume() {
        refresh();
    }

    /** Request id 200 starts the search at once (e.g. "my train as departure"). */
    public void refreshRequest(Integer requestId) {
        refresh();
        if (requestId != null && requestId == 200) {
            screen.search(requestId);
        }
    }

    /** A new version (request id) of the request: shows it again like refreshRequest. */
    public void setVersion(Integer version) {
        refreshRequest(version);
    }

    public void setSearchExpanded(boolean searchExpanded) {
        this.searchExpanded = searchExpanded;
        requestContext.inputVisible.setValue(searchExpanded);
    }

    public void setLoading(boolean loading) {
        requestContext.state.setValue(loading);
    }

    public void setRequest(JourneyRequest request) {
        requestHolder.setRequestParams(request);
        refresh();
    }

    /** Opens the options of the request. */
    public void executeAction() {
        ((ScreenNavigation) screen.getNavigation()).showScreen(new ConnectionOptionsFragment(requestHolder, this), 7);
    }

    @Override
    public void onRequestUpdated(Scope scope) {
        refresh();
    }

    /** Opens the location search for the start (or the target); the pick comes back by key. */
    public void selectLocation(boolean start) {
        LocationSearchParams params = new LocationSearchParams();
        JourneyRequest request = requestHolder.getRequestParams();
        Location current = start ? request.startLocation : request.target;
        params.text = current != null ? current.getName() : null;
        params.hint = appContext.getString(start ? R.string.haf_hint_start : R.string.haf_hint_target);
        ScreenResultLauncher launcher = new ScreenResultLauncher(screen, screen.getNavigation(), start ? KEY_START : KEY_TARGET);
        launcher.onSelect(params, params.hint);
    }

    /**
     * Takes a picked start or target into the request. "Current position" (type 98) becomes the
     * device's position; without one it says so and the request stays.
     */
    public void setLocation(boolean start, Location location) {
        if (location.getType() == 98) {
            location = ScreenActionLauncher.currentPosition(appContext);
            if (location == null) {
                Toast.makeText(appContext, R.string.haf_error_no_current_position, Toast.LENGTH_LONG).show();
                return;
            }
        }
        JourneyRequest request = requestHolder.getRequestParams();
        if (start) {
            request.startLocation = location;
        } else {
            request.target = location;
        }
        setRequest(request);
    }

    public void search() {
        screen.search(0);
    }
}
