/*
 * Builds the tariff search screen, where the user picks a start station, a target station and a
 * date, and then has the inputs validated on a background thread. The screen's state lives in
 * searchInputs: location search results, the date pickers and the now button write its start,
 * target and date LiveData values, and observers copy them back into the views. searchOptions,
 * replaced through applyOptions, decides which fields, pickers and labels appear. onCreateView
 * reads it only once for visibility, so applyOptions has to run before the view is created. On
 * resume the screen either starts a search on its own or, for an invalid filter, shows a dialog
 * that closes the activity.
 */
package app.search;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.api.DateTime;
import app.backnav.BackCallback;
import app.config.AppConfig;
import app.minefen.StopToggleListener;
import app.locationsearch.LocationSearchParams;
import app.screens.LocationSearchScreen;
import picker.DateSelector;
import picker.DateTimeSelector;
import picker.TimeSelector;
import app.scope.FragmentResultListener;
import searchinput.SearchInputs;
import uiutils.LocationSearchUtils;
import app.format.TextFormat;
import app.format.ViewUtils;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.DateTimeButton;

import app.base.BaseScreen;

/**
 * Screen for a tariff search between a start and a target location at a chosen date.
 */
public final class TariffSearchFragment extends BaseScreen {


    /**
     * Finishes the whole hosting activity instead of only leaving this screen. onAttach registers
     * it with the activity's back dispatcher.
     */
    public final BackCallback backCallback = new BackCallback(false) {
        @Override
        public void onBackPressed() {
            TariffSearchFragment.this.requireActivity().finish();
        }
    };

    public static final int RESULT_CODE = 0;

    /**
     * Shared by the click handlers, the observers and the validation task. Its start, target and
     * date values are cast to MutableLiveData wherever they are written.
     */
    public SearchInputs searchInputs = new SearchInputs((String) null);

    /**
     * Decides field visibility, which picker opens and how dates are formatted. applyOptions
     * replaces it, and onResume reads its valid and autoSearch flags.
     */
    public TariffFilter searchOptions = new TariffFilter(null);

    /**
     * Set in onCreateView from the layout. The handlers and observers null-check them before use.
     */
    public TextView startInput, targetInput;

    /**
     * Applies the given filter options and presets the search date from their day offset.
     */
    public final void applyOptions(final TariffFilter options) {
        // The filter's request options go into the inputs' via value before searchOptions itself
        // is replaced.
        searchInputs.via = options.requestOptions;
        searchOptions = options;
        MutableLiveData dateLiveData = (MutableLiveData) searchInputs.date;
        // A negative day offset leaves the stored date as it is. Offset 0 stores a new DateTime
        // unchanged. Offset 2 keeps its time of day but moves the day number, so day number d
        // becomes d + 2.
        if (options.dayOffset >= 0) {
            DateTime date = new DateTime();
            int daysAfterToday = searchOptions.dayOffset;

            if (daysAfterToday >= 1) {
                DateTime newDate = DateTime
                        .fromDateAndTime(date.toDayNumber() + daysAfterToday, date.getTimeOfDay());
                dateLiveData.setValue(newDate);
            } else {
                dateLiveData.setValue(date);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Passing this fragment as lifecycle owner ties the callback to the fragment, so the
        // dispatcher drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);

        // Receives the results of the location search screens that the start and target fields
        // open. Both use the same "tariffSearchInput" key.
        FragmentResultManager.INSTANCE.setResultListener("tariffSearchInput", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                // The id is the one passed to setLocationSearchParameters. Id 0 writes the start,
                // and so does a missing key, because the default is 0. Id 1 writes the target, and
                // any other id leaves both unchanged.
                int id = bundle.getInt("LocationSearch.ResultId", 0);
                String location = bundle.getString("LocationSearch.ResultLocation");
                MutableLiveData liveData = null;
                if (id != 0) {
                    if (id == 1) {
                        liveData = (MutableLiveData) searchInputs.target;
                    }
                } else {
                    liveData = (MutableLiveData) searchInputs.start;
                }

                if (liveData != null) {
                    liveData.setValue(Location.createLocation(location));
                }
            }
        });
    }


    /**
     * Settings shared by both location fields: a station-only search of type "META" with current
     * position, map selection, favourites and history all switched off. The callers then fill in
     * text, hint and filter.
     */
    public final LocationSearchParams createLocationParams() {
        LocationSearchParams params = new LocationSearchParams();
        params.stationsOnly = true;
        params.showCurrentPosition = false;
        params.showMapSelection = false;
        params.showFavorites = false;
        params.showHistory = false;
        params.type = "META";
        return params;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here, since the fragment machinery adds the returned view to the container
        // itself.
        View v = inflater.inflate(de.talnolor.android.R.layout.haf_screen_tariffsearch, container, false);

        // The date row is hidden only when the date is fixed and time entry is off.
        ViewUtils.setVisibility(v.findViewById(R.id.date),
                !searchOptions.dateFixed || searchOptions.timeEnabled, 0, 2);

        startInput = (TextView) v.findViewById(R.id.input_start);
        // Hidden when the filter asks to hide the start field.
        ViewUtils.setVisibility(startInput, !searchOptions.hideStart, 0, 2);
        TextView input = startInput;
        if (input != null) {
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Prefills the search with the current start name, if any. Id 0 makes the
                    // result listener write the chosen location back into searchInputs.start.
                    LocationSearchParams params = createLocationParams();
                    Location location = (Location) ((MutableLiveData) searchInputs.start).getValue();
                    params.text = location != null ? location.getName() : null;
                    params.hint = requireContext().getString(R.string.haf_hint_start);
                    params.filter = searchOptions.startFilter;
                    LocationSearchScreen screen = new LocationSearchScreen();
                    screen.setTitle(requireContext().getString(R.string.haf_hint_start));
                    LocationSearchUtils.setLocationSearchParameters(screen, params, "tariffSearchInput", 0);
                    ((ScreenNavigation) getScreenNavigation()).showScreen(screen, 7);
                }
            });
        }

        ((MutableLiveData) searchInputs.start).observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                // Runs on each change of the start value while the view lifecycle is active. It
                // sets both the field text and its spoken "from" description from the location
                // name.
                Location location = (Location) value;
                TextView view = startInput;
                if (view != null) {
                    view.setText(location.getName());
                }

                view = startInput;
                if (view != null) {
                    view.setContentDescription(requireContext()
                            .getString(R.string.haf_descr_tariffsearchscreen_tariff_from,
                                    location.getName()));
                }

            }
        });

        targetInput = (TextView) v.findViewById(R.id.input_target);
        ViewUtils.setVisibility(targetInput, !searchOptions.hideTarget, 0, 2);
        input = targetInput;
        if (input != null) {
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Same flow as the start field, but with the target hint and filter and id 1,
                    // so the result lands in searchInputs.target.
                    LocationSearchParams params = createLocationParams();
                    Location location = (Location) ((MutableLiveData) searchInputs.target).getValue();
                    params.text = location != null ? location.getName() : null;
                    params.hint = requireContext().getString(R.string.haf_hint_target);
                    params.filter = searchOptions.targetFilter;
                    LocationSearchScreen screen = new LocationSearchScreen();
                    screen.setTitle(requireContext().getString(R.string.haf_hint_target));
                    LocationSearchUtils.setLocationSearchParameters(screen, params, "tariffSearchInput", 1);
                    ((ScreenNavigation) getScreenNavigation()).showScreen(screen, 7);
                }
            });
        }

        ((MutableLiveData) searchInputs.target).observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                // Mirrors the start observer, using the "to" description string.
                Location location = (Location) value;
                TextView view = targetInput;
                if (view != null) {
                    view.setText(location.getName());
                }

                view = targetInput;
                if (view != null) {
                    view.setContentDescription(requireContext()
                            .getString(R.string.haf_descr_tariffsearchscreen_tariff_to,
                                    location.getName()));
                }

            }
        });

        DateTimeButton dateButton = (DateTimeButton) v.findViewById(R.id.button_date);
        if (dateButton != null) {
            dateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A null date stands for now mode. The pickers still need a concrete starting
                    // value, so they get a new DateTime instead.
                    DateTime date = (DateTime) ((MutableLiveData) searchInputs.date).getValue();
                    DateTime nonNullDate;
                    if (date != null) {
                        nonNullDate = date;
                    } else {
                        nonNullDate = new DateTime();
                    }

                    // Whichever picker opens, its result goes through TariffDateListener into
                    // searchInputs.date, and the DateObserver then updates this button.
                    StopToggleListener listener = new TariffDateListener(TariffSearchFragment.this);
                    TariffFilter options;
                    // A fixed date with time entry gets a time-only picker. Time entry without a
                    // fixed date gets a date-and-time picker with the now and departure/arrival
                    // controls turned off. Every other case gets a date-only picker. Both date
                    // pickers take the filter's day range and day offset.
                    if (searchOptions.timeEnabled && searchOptions.dateFixed) {
                        new TimeSelector(requireContext(), listener, nonNullDate, true).show();
                    } else if (searchOptions.timeEnabled) {
                        DateTimeSelector selector = new DateTimeSelector(requireContext(), listener, nonNullDate, true);
                        selector.nowButtonEnabled = false;
                        selector.departureArrivalEnabled = false;
                        selector.initViews();
                        TariffFilter currentOptions = searchOptions;
                        selector.dayRange = currentOptions.dayRange;
                        options = searchOptions;
                        selector.dayOffset = options.dayOffset;
                        selector.show();
                    } else {
                        DateSelector selector = new DateSelector(requireContext(), listener, nonNullDate, true);
                        options = searchOptions;
                        selector.dayRange = options.dayRange;
                        selector.dayOffset = searchOptions.dayOffset;
                        selector.show();
                    }
                }
            });


            // LiveData only calls a new observer once a value has been set. This explicit setText
            // therefore covers a date that was never set, and the observer handles every later
            // change.
            dateButton.setText(formatDate((DateTime) ((MutableLiveData) searchInputs.date).getValue(), 1));
            ((MutableLiveData) searchInputs.date).observe(getViewLifecycleOwner(), new DateObserver(dateButton, this));
        }

        Button nowButton = (Button) v.findViewById(R.id.button_now);
        if (nowButton != null) {
            nowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // With REQUEST_NOW_SETS_NOW_MODE, which defaults to true, the date becomes
                    // null, shown as "now". Otherwise a concrete new DateTime is stored and
                    // formatted like a picked date.
                    AppConfig config = AppConfig.current;
                    if (config.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                        ((MutableLiveData) searchInputs.date).setValue(null);
                    } else {
                        ((MutableLiveData) searchInputs.date).setValue(new DateTime());
                    }

                }
            });

            boolean now;
            // Shown only when no future day is preset (an offset below 1, negative included) and
            // the date row itself is visible. For example, offset 1 hides it, and so does a fixed
            // date without time entry.
            if (searchOptions.dayOffset < 1 && (!searchOptions.dateFixed || searchOptions.timeEnabled)) {
                now = true;
            } else {
                now = false;
            }

            ViewUtils.setVisibility(nowButton, now, 0, 2);
        }

        Button searchButton = (Button) v.findViewById(R.id.button_search);
        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    startSearch(false);
                }
            });
        }

        setTitle(this.getString(R.string.haf_nav_title_tariffsearch));
        return v;
    }


    /**
     * Runs the request validation task on a new plain thread, off the main thread. The flag is
     * passed through to the result handler: false from the search button and true from the
     * automatic search in onResume.
     */
    public final void startSearch(boolean ignoreConstraints) {
        new Thread(new RequestValidationTask(searchInputs, searchOptions,
                new ResultCallbackHandler(requireContext(), getScreenNavigation(), false, this, ignoreConstraints))).start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so with autoSearch a search starts again each time the screen
        // returns to the foreground.
        if (searchOptions.valid) {
            if (searchOptions.autoSearch) {
                startSearch(true);
            }
        } else {
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            dialogBuilder.setMessage(R.string.haf_tariffsearch_invalid_filter);
            dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    requireActivity().finish();
                }
            });
            // Not cancelable, so OK is the only way out, and it finishes the activity.
            dialogBuilder.setCancelable(false);
            androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * The format value goes unchanged to TextFormat.formatDate; DateObserver passes 1 for the
     * button text and 2 for the description. A null date gives the "now" string. A fixed date with
     * time entry gives the time only, time entry alone gives "date, time", and anything else gives
     * the date only.
     */
    public final String formatDate(DateTime dateTime, final int format) {

        String formattedDateTime;
        if (dateTime == null) {
            formattedDateTime = getString(R.string.haf_date_now);
        } else if (searchOptions.dateFixed && searchOptions.timeEnabled) {

            formattedDateTime = TextFormat.formatTime(requireContext(), dateTime);
        } else if (searchOptions.timeEnabled) {
            formattedDateTime = TextFormat.formatDate(requireContext(), dateTime, false, format);
            formattedDateTime = formattedDateTime + ", " + TextFormat.formatTime(requireContext(), dateTime);
        } else {
            formattedDateTime = TextFormat.formatDate(requireContext(), dateTime, false, format);
        }

        return formattedDateTime;
    }
}
