package de.talnolor.home.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.DateTime;
import app.api.ResultList;
import app.api.TimedJourney;
import app.config.AppEnvironment;
import app.format.TextFormat;
import app.locationsearch.LocationSearchListener;
import app.locationsearch.LocationSearchParams;
import app.locationsearch.LocationSearchProvider;
import app.locationsearch.LocationSearchRequest;
import app.request2.BaseSearchService;
import app.request2.RequestConfig;
import app.request2.SearchResultListener;
import app.request2.SearchServiceFactory;
import homescreen.HomeScreenFragment;

import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.positioning.GeoPositioning;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby departures module of the home screen: the stops nearest to the device position
 * (the app's nearby search), each with its next departures (the app's station board search).
 */
public class HomeModuleNearbyDeparturesView extends HomeModuleView implements PositionAwareModule {

    /** How many of the nearest stops are shown, and how many departures at each. */
    public static final int STOPS = 2;
    public static final int DEPARTURES = 3;

    public AppEnvironment environment;
    public HomeScreenFragment homeScreen;
    /** The last position handed to the module (null: none known). */
    public GeoPositioning position;
    /** One section per stop shown: its name, then its departures. */
    public final LinearLayout stopList;
    /** The station board searches of the stops shown, in their order. */
    public final List<BaseSearchService> boards = new ArrayList<>();

    public HomeModuleNearbyDeparturesView(Context context) {
        super(context);
        stopList = new LinearLayout(context);
        stopList.setOrientation(VERTICAL);
        addView(stopList);
    }

    @Override
    public void updatePosition(GeoPositioning position, Callback callback, boolean forceRequest) {
        this.position = position;
        updateContent();
    }

    /** Searches the stops nearest to the position; their departures follow. */
    public void updateContent() {
        if (position == null) {
            return;
        }
        LocationSearchParams params = new LocationSearchParams();
        params.mode = LocationSearchParams.MODE_NEARBY;
        params.point = position.getPoint();
        params.maxResults = STOPS;
        LocationSearchRequest request = new LocationSearchRequest(LocationSearchProvider.get(getContext()), params);
        request.setListener(new NearbyStopsListener());
        request.start();
    }

    /** Adds a row of text to a stop's section. */
    public TextView addRow(LinearLayout section, CharSequence text) {
        TextView row = new TextView(getContext());
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 4, padding, padding / 4);
        row.setText(text);
        section.addView(row);
        return row;
    }

    /** Shows a section for each stop found and searches the departures there from now. */
    public class NearbyStopsListener implements LocationSearchListener {

        @Override
        public void onLocationsFound(List<Location> locations) {
            stopList.removeAllViews();
            boards.clear();
            for (Location stop : locations) {
                LinearLayout section = new LinearLayout(getContext());
                section.setOrientation(VERTICAL);
                addRow(section, stop.getName()).setTypeface(null, android.graphics.Typeface.BOLD);
                stopList.addView(section);
                BaseSearchService board = SearchServiceFactory.create(getContext().getApplicationContext(), new RequestConfig(stop, new DateTime(), true));
                board.addListener(new DeparturesListener(section));
                boards.add(board);
                board.reload();
            }
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onError(RequestError error) {
        }
    }

    /** Adds the first departures of a stop's board to its section: time, line and direction. */
    public class DeparturesListener implements SearchResultListener {
        public final LinearLayout section;

        public DeparturesListener(LinearLayout section) {
            this.section = section;
        }

        @Override
        public void onLaterResults(ResultList results) {
            showDepartures(results);
        }

        @Override
        public void onEarlierResults(ResultList results) {
            showDepartures(results);
        }

        public void showDepartures(ResultList results) {
            for (int i = 0; i < Math.min(DEPARTURES, results.size()); i++) {
                TimedJourney journey = results.get(i);
                addRow(section, TextFormat.timeOrPlaceholder(getContext(), journey.getFirstStop().getDepartureTime(), true) + "  " + journey.getName() + "  " + journey.getDestination());
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(RequestError result) {
        }

        @Override
        public void onFinish() {
        }
    }
}
