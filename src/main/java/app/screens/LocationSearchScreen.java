/*
 * Runs the location search screen: onCreate reads the search settings and the result target from
 * the arguments, onCreateView wires the text field, the clear and speech buttons and the list, and
 * every text change calls search. search cancels the previous LocationSearchRequest and starts a
 * new one whose SearchListener fills the results and hint LiveData, which LocationListObserver
 * passes on to the adapter. A tapped entry goes to onLocationSelected, and SearchViewUpdater keeps
 * the views in step with the query and loading state.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseScreen;
import app.format.ErrorMessages;
import app.locationsearch.LocationAdapter;
import app.locationsearch.LocationItem;
import app.locationsearch.LocationList;
import app.locationsearch.LocationSearchListener;
import app.locationsearch.LocationSearchParams;
import app.locationsearch.LocationSearchProvider;
import app.locationsearch.LocationSearchRequest;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppUtils;

import location.LocationResult;

import java.util.List;

/**
 * The location search: typing a name lists the server's matches; picking one hands it back under
 * the result key of its {@link LocationResult} ("LocationSearch.ResultLocation" holds the location,
 * "LocationSearch.ResultId" the caller's data) and closes the screen. Arguments are set with
 * TalnolorUiUtils.setLocationSearchParameters.
 */
public class LocationSearchScreen extends BaseScreen {
    /**
     * Request code of the speech recognizer activity; onActivityResult only takes results with
     * this code.
     */
    public static final int SPEECH_REQUEST = 1;

    public LocationSearchParams params;
    public LocationResult locationResult;
    public EditText searchInput;
    public ImageButton speechButton;
    public ImageButton clearButton;
    public View progressView;
    public LocationAdapter locationAdapter;
    public boolean loading;
    public final MutableLiveData<LocationList> results = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> hint = new MutableLiveData<>();
    /**
     * The server request now running, or null; SearchListener compares its source with it to drop
     * answers of replaced searches.
     */
    public LocationSearchRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing settings entry falls back to default settings below, so later code reads
            // params without null checks.
            params = (LocationSearchParams) args.getSerializable("LocationSearchScreen.LocationSearchConfiguration");
            locationResult = (LocationResult) args.getSerializable("LocationSearch.LocationResult");
        }
        if (params == null) {
            params = new LocationSearchParams();
        }
        if (screenTitle != null) {
            setTitle(screenTitle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.haf_screen_location_search, container, false);
        searchInput = root.findViewById(R.id.input_location_search);
        speechButton = root.findViewById(R.id.button_location_search_speech);
        clearButton = root.findViewById(R.id.button_location_search_clear);
        progressView = root.findViewById(R.id.progress_location_search);
        ListView list = root.findViewById(R.id.list_location_search);

        // The adapter gets the caller's settings, and its query field holds the trimmed text the
        // list belongs to.
        locationAdapter = new LocationAdapter(requireContext(), params);
        list.setAdapter(locationAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationItem item = locationAdapter.getItem(position);
                // Entries without a location do nothing when tapped.
                if (item != null && item.location != null) {
                    onLocationSelected(item.location);
                }
            }
        });
        // One observer per LiveData, kind 0 for the results and 1 for the hint; both are bound to
        // the view's lifecycle, so values set after onDestroyView don't reach the old list.
        results.observe(getViewLifecycleOwner(), new LocationListObserver(locationAdapter, 0));
        hint.observe(getViewLifecycleOwner(), new LocationListObserver(locationAdapter, 1));

        searchInput.setHint(params.hint);
        // The start text is put in with the cursor at its end before the text watcher is added, so
        // it starts no search of its own; the call at the end of this method runs it once.
        if (params.text != null) {
            searchInput.setText(params.text);
            searchInput.setSelection(params.text.length());
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the clear button's setText and the speech result, starts a
                // new search.
                search(s.toString());
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        speechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recognizer's answer comes back in onActivityResult under SPEECH_REQUEST.
                startActivityForResult(AppUtils.createSpeechRecognitionIntent(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), SPEECH_REQUEST);
            }
        });
        // Runs the first search for the start text, or shows the entries for empty text when there
        // is none.
        search(searchInput.getText().toString());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        searchInput.post(new SearchViewUpdater(this, 0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the running request so its listener no longer feeds views that are gone.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first recognized phrase is used; putting it in the field starts a search
        // through the text watcher.
        if (requestCode == SPEECH_REQUEST && data != null) {
            List<String> spoken = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (spoken != null && !spoken.isEmpty()) {
                searchInput.setText(spoken.get(0));
                searchInput.setSelection(searchInput.getText().length());
            }
        }
    }

    /**
     * Shows the fixed entries for an empty text; any other text asks the server for matches. A
     * running search is dropped when the text changes.
     */
    public void search(String text) {
        // The trimmed text goes into the adapter first, so the view update right after and the
        // list use it; "  main st " is searched as "main st".
        locationAdapter.query = text.trim();
        new SearchViewUpdater(this, 1).run();
        // The old request is both cancelled and, through the source check in SearchListener,
        // ignored if it still answers.
        if (request != null) {
            request.cancel();
            request = null;
        }
        // With empty text no request is sent: progress and hint are cleared and the list is built
        // from the context alone.
        if (locationAdapter.query.isEmpty()) {
            setLoading(false);
            hint.setValue(null);
            results.setValue(new LocationList(requireContext()));
            return;
        }
        // A fresh settings object carries only the text, stationsOnly and maxResults to the
        // server; the caller's hint and start text stay behind.
        LocationSearchParams query = new LocationSearchParams();
        query.text = locationAdapter.query;
        query.stationsOnly = params.stationsOnly;
        query.maxResults = params.maxResults;
        request = new LocationSearchRequest(LocationSearchProvider.get(requireContext()), query);
        // The listener keeps its own request so it can tell whether it is still the current one.
        request.setListener(new SearchListener(request));
        // Loading is set before start, so an answer that arrives at once can still clear it.
        setLoading(true);
        request.start();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        new SearchViewUpdater(this, 2).run();
    }

    /** Hands the location back under the result key and closes the screen. */
    public void onLocationSelected(Location location) {
        Bundle bundle = new Bundle();
        // The location is handed back in its string form; the caller's data rides along only when
        // a LocationResult was given.
        bundle.putString("LocationSearch.ResultLocation", location.getLocationAsString());
        if (locationResult != null) {
            bundle.putSerializable("LocationSearch.ResultId", locationResult.data);
        }
        AppUtils.hideKeyboard(requireContext(), searchInput);
        // Without a LocationResult nothing is handed back and the screen only closes.
        if (locationResult != null) {
            FragmentResultManager.INSTANCE.setResult(locationResult.requestKey, bundle);
        }
        // A listener may have navigated already; then this only drops the screen from its stack.
        closeScreen();
    }

    public class SearchListener implements LocationSearchListener {
        public final LocationSearchRequest source;

        public SearchListener(LocationSearchRequest source) {
            this.source = source;
        }

        @Override
        public void onLocationsFound(List<Location> locations) {
            // Answers of a replaced request, or arriving once the screen has no context, are
            // dropped.
            if (source != request || getContext() == null) {
                return;
            }
            // An empty answer shows the no-locations hint with an empty list; any match clears the
            // hint.
            hint.setValue(locations.isEmpty() ? getString(de.talnolor.common.R.string.haf_no_locations_found) : null);
            results.setValue(new LocationList(requireContext(), locations));
        }

        @Override
        public void onFinished() {
            // Only the current request ends the progress; a replaced one leaves the newer search's
            // loading state alone.
            if (source == request) {
                setLoading(false);
            }
        }

        /**
         * Nothing to do: only requests that search or onDestroyView have already replaced or
         * dropped are cancelled.
         */
        @Override
        public void onCancelled() {
        }

        @Override
        public void onError(RequestError error) {
            if (source != request || getContext() == null) {
                return;
            }
            // The error text takes the hint's place and the list goes back to the one built from
            // the context alone.
            hint.setValue(ErrorMessages.getLocationText(requireContext(), error));
            results.setValue(new LocationList(requireContext()));
        }
    }
}
