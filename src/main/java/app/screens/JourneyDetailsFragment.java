/*
 * Shows the stops of one journey in a RecyclerView with header, footer and swipe-to-refresh, and
 * redraws it on loading callbacks and journey updates. The constructor fixes the stop, screen,
 * navigation and callbacks. Android runs onCreate first, which builds the three message-driven
 * item adapters from the journey's stops; onCreateView then inflates the layout and wires the
 * adapter and listeners. Later loading results and updates are posted to the UI thread through
 * DetailsFragmentRunnable or UiTask. The loading flag, set by showLoading and cleared by
 * onLoadingError, gates the subscribe button and the push quick action through hasStops.
 */
package app.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.android.R;
import app.config.AppConfig;
import app.config.ListenerAdapter;
import app.config.MapCallbacks;
import app.api.JourneyDetails;
import app.format.ErrorMessages;
import app.format.LineColors;
import app.format.LockProvider;
import app.format.Notifier;
import app.journey.JourneyUpdateCallback;
import app.journey.ui.JourneyDetailsAdapter;
import app.journey.ui.ModelAdapter;
import app.journey.ui.WellaLinHeader;
import app.notification.push.JourneyPushViewModel;
import app.notification.push.PushStateViewModel;
import app.garraria.GarraRiaFragment;
import app.connection.details.UiTask;
import app.refresh.JourneyRefreshListener;
import app.style.RefreshLayoutStyle;
import app.viewmodel.ScopedViewModels;
import messages.MessageMappingLoader;
import de.talnolor.app.Navigation;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopSequenceHeaderView;
import de.talnolor.utils.AppUtils;

public class JourneyDetailsFragment
        extends Fragment
        implements LoadDataCallback, JourneyUpdateCallback, JourneyDetailsAdapter.StopActionCallback {

    /**
     * Compared with the list's child count in scrollToStop, where zero children means the list has
     * not been laid out yet.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Stop to scroll to once the list is filled; null means scrollToStop does nothing.
     */
    public final Stop stop;

    public final JourneyDetailsScreen screen;
    public final Navigation navigation;
    public final JourneyDetailsCallback callback;
    public final MapCallbacks mapCallbacks;

    public Journey journey;
    public StopSequenceHeaderView headerView;
    public JourneyDirectionView directionView;
    public RecyclerView recyclerView;
    public JourneyDetailsAdapter adapter;
    public JourneyDetailsHost host;
    public MapQuickAction mapQuickAction;
    public SwipeRefreshLayout refreshLayout;
    public ViewGroup container;
    public boolean loading;
    /**
     * These three are built in onCreate only when a journey exists, so without one they stay null
     * and setupAdapter passes them to the adapter as they are.
     */
    public ModelAdapter<JourneyDetails> headerItems;
    public ModelAdapter<JourneyDetails> footerItems;
    public ModelAdapter<JourneyDetails> headerInfoItems;
    public JourneyPushViewModel viewModel;
    public View pushView;

    public JourneyDetailsFragment(Navigation navigation,
                                  MapCallbacks mapCallbacks, Journey journey, Stop stop,
                                  JourneyDetailsScreen screen, JourneyDetailsCallback callback) {
        super();
        this.journey = journey;
        this.stop = stop;
        this.screen = screen;
        this.callback = callback;
        this.navigation = navigation;
        this.mapCallbacks = mapCallbacks;

        // wait until no one else holds the shared lock
        synchronized (LockProvider.getLock()) {
        }
    }

    public final JourneyDetails getAllStops() {
        // Returns null when there is no journey, which hasStops and the error path check for.
        return journey != null ? journey.getAllStops() : null;
    }

    public boolean hasStops() {
        // False while a load is running, even if stops from an earlier load are present.
        return !loading && getAllStops() != null;
    }

    public final void scrollToStop() {
        final int position = getJourneyStopPosition();
        // A negative position means no stop was given or it is not in the adapter, so there is
        // nothing to scroll to.
        if (position < 0) {
            return;
        }

        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Items without child views means the list is not laid out yet, so the method
                // waits for the next global layout, removes the listener so it fires once, and
                // retries.
                if (adapter.items.size() > 0 && recyclerView.getChildCount() == DEFAULT_VALUE) {
                    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            scrollToStop();
                        }
                    });

                    return;
                }

                // The stop position counts only adapter items, so the offset returned for section
                // 6 is added; for example, offset 3 and position 2 scroll to row 5.
                recyclerView.scrollToPosition(adapter.getSectionOffset(6) + position);
            }
        });
    }

    public final void updateSubscribeVisibility(View push) {
        AppConfig config = AppConfig.current;
        boolean startScreenVisible = config.isFeatureEnabled(4);
        boolean stopOperationAvailable = config.isModeEnabled(2)
                || config.isModeEnabled(1);
        // The button is VISIBLE only when feature 4 is on, mode 2 or 1 is on, stops are loaded, no
        // load is running and the journey is subscribable; hasStops being true also guarantees
        // journey is non-null for isSubscribable.
        boolean hasJourneySubscription = startScreenVisible && stopOperationAvailable;
        if (hasJourneySubscription && hasStops() && journey.isSubscribable()) {
            push.setVisibility(View.VISIBLE);
        } else {
            push.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        // The flag is set before the redraw is posted so the runnable sees it.
        loading = true;
        updateViewLater();
    }

    public void startNavigation(int startStopIndex) {
        viewModel.journey.setValue(journey);
        viewModel.startIndex.setValue(0);
        // The range runs from 0 to startStopIndex, or to the last leg when the index is negative;
        // for example, 5 legs give end index 4.
        viewModel.endIndex.setValue(startStopIndex >= 0 ? startStopIndex : journey.getAllStops().getLegCount() - 1);
        GarraRiaFragment reminderFragment = new GarraRiaFragment();
        // A non-negative index shows the reminder fragment directly with a view model taken from
        // the screen's scope; a negative one only passes that scope name as an argument and opens
        // the fragment as a screen with code 7.
        if (startStopIndex >= 0) {
            FragmentActivity activity = requireActivity();
            reminderFragment.scopeName = ScopedViewModels.getScopeName(screen);
            reminderFragment.viewModel = ScopedViewModels.createProvider(activity, reminderFragment, reminderFragment.scopeName)
                    .get(JourneyPushViewModel.class);
            reminderFragment.show(activity, navigation);
        } else {
            Bundle args = new Bundle();
            args.putString("ScopedViewModels.scopeName", ScopedViewModels.getScopeName(screen));
            reminderFragment.setArguments(args);
            navigation.showScreen(reminderFragment, 7);
        }
    }

    private int getJourneyStopPosition() {
        if (stop != null) {
            // A linear search comparing stop locations with equals returns the first match; it
            // needs the adapter created by setupAdapter.
            for (int position = 0; position < adapter.items.size(); position++) {
                if (adapter.items.get(position).stop.getLocation().equals(stop.getLocation())) {
                    return position;
                }
            }
        }
        return -1;
    }

    public final void setupAdapter() {
        // An existing adapter is reused and only its upper and lower adapters are swapped, so a
        // view recreated after onDestroyView gets the same instance.
        if (adapter == null) {
            adapter = new JourneyDetailsAdapter(getActivity(), headerItems, footerItems);
        } else {
            adapter.upperAdapter = headerItems;
            adapter.lowerAdapter = footerItems;
        }

        if (journey == null) {
            // Without a journey the adapter is neither configured nor attached to the list, and
            // listeners are not set here.
            return;
        }
        adapter.journeyFilter = new LineColors(requireContext(), journey, journey.getDetailStyle());

        // Stops are given to the adapter only once the stop sequence is loaded; until then the
        // list is attached without them.
        if (journey.hasStopSequenceLoaded()) {
            adapter.setJourney(getAllStops());
        }

        recyclerView.setAdapter(adapter);

        setupListeners();
    }

    public final void setupListeners() {
        // Called from both setupAdapter and onCreateView, so listeners are just replaced; push
        // clicks call startNavigation(-1) and map clicks show the screen's map.
        if (adapter != null) {
            adapter.pushClickListener = new NoOpClickListener();
            adapter.mapClickListener = new ScreenCloseClickListener();
            adapter.actionCallback = this;
            adapter.selectionCallback = new ListenerAdapter(this);
        }
        if (pushView != null) {
            pushView.setOnClickListener(new NoOpClickListener());
        }
    }

    public final void updateViewNow() {
        // The number selects what DetailsFragmentRunnable does: 0 from onResume, 2 after loading
        // starts, after errors and at view creation, and 1 when loading completes.
        AppUtils.runOnUiThread(new DetailsFragmentRunnable(this, 0));
    }

    public final void updateViewLater() {
        AppUtils.runOnUiThread(new DetailsFragmentRunnable(this, 2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // makes sure the push state model exists in the scoped store
        PushStateViewModel state = new ViewModelProvider(ScopedViewModels.getStore(this, requireActivity()),
                requireActivity().getDefaultViewModelProviderFactory()).get(PushStateViewModel.class);
        // Taken from the screen's scope, the same scope name startNavigation hands to the reminder
        // fragment.
        viewModel = ScopedViewModels.getProvider(screen).get(JourneyPushViewModel.class);
        if (journey != null) {
            MessageMappingLoader mapping = MessageMappingLoader.getInstance(requireContext());
            // Each item adapter reads its own container from the message mapping:
            // JourneyDetailsHeader, JourneyDetailsFooter or JourneyDetailsHeaderInfo.
            headerItems = new WellaLinHeader<>(requireContext(), mapping.containers.get("JourneyDetailsHeader"), getAllStops());
            footerItems = new WellaLinHeader<>(requireContext(), mapping.containers.get("JourneyDetailsFooter"), getAllStops());
            headerInfoItems = new WellaLinHeader<>(requireContext(), mapping.containers.get("JourneyDetailsHeaderInfo"), getAllStops());
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnimation) {
        // With no animation resource the default is used; otherwise the loaded animation is
        // wrapped in an AnimationSet after its listener is attached.
        if (nextAnimation == 0) {
            return super.onCreateAnimation(transit, enter, nextAnimation);
        }
        Animation next = AnimationUtils.loadAnimation(getActivity(), nextAnimation);
        next.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                JourneyDetailsCallback callback = JourneyDetailsFragment.this.callback;

                ((JourneyDetailsScreen.EmptyCallback) callback).screen.updateMenuVisibility();
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        JourneyDetailsCallback callback = JourneyDetailsFragment.this.callback;

                        ((JourneyDetailsScreen.EmptyCallback) callback).screen.overlayVisible = false;
                        handler.removeCallbacks(this);
                    }
                };
                handler.postDelayed(r, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(next);
        return animationSet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (ViewGroup) inflater.inflate(R.layout.haf_screen_journey_details_container, container, false);

        // prepare list
        recyclerView = this.container.findViewById(R.id.rv_journey_details);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setupAdapter();

        refreshLayout = this.container.findViewById(de.talnolor.common.R.id.swipe_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new JourneyRefreshListener(this));
            RefreshLayoutStyle.apply(refreshLayout);
            // Swipe refresh is enabled only when the config allows refreshing and the screen can
            // refresh; the null check covers layouts without the refresh view.
            boolean swipeEnabled = AppConfig.current.isRefreshEnabled() && screen.canRefresh();
            refreshLayout.setEnabled(swipeEnabled);
        }

        // Searched from the activity's views because the direction header lies outside this container.
        directionView = requireActivity().findViewById(de.talnolor.common.R.id.journey_details_head);

        // subscribe button
        pushView = this.container.findViewById(de.talnolor.common.R.id.text_journey_set_push);
        // The subscribe button's visibility is set once here; it is not recomputed in this class
        // when loading state changes.
        if (pushView != null) {
            updateSubscribeVisibility(pushView);
        }

        headerView = this.container.findViewById(de.talnolor.common.R.id.connection_overview_summary_header);

        // Called again because setupAdapter ran before pushView was found, so on first creation
        // the push view gets its listener only here.
        setupListeners();

        // update view
        updateViewLater();

        return this.container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached from the destroyed list but kept in the field, so the next
        // onCreateView reuses it.
        mapCallbacks.clear();
        recyclerView.setAdapter(null);
    }

    @Override
    public void onLoadingComplete() {
        AppUtils.runOnUiThread(new DetailsFragmentRunnable(this, 1));
    }

    @Override
    public void onLoadingError(RequestError result) {
        // Loading is cleared first, even when the fragment is below CREATED and the rest is
        // skipped.
        loading = false;
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            return;
        }

        CharSequence message = ErrorMessages.getLocationText(requireContext(), result);

        if (adapter != null) {
            adapter.errorMessage = message;
        }

        // The message is stored in the adapter, but a notification is shown only when stops from
        // an earlier load exist and the fragment is visible.
        if (getAllStops() != null && isVisible()) {
            Notifier.show(getContext(), message);
        }

        if (isAdded()) {
            updateViewLater();
        }
    }

    @Override
    public void onPause() {
        // The line drawer stops before super.onPause and starts after super.onResume, so it runs
        // only while the fragment is resumed; setupAdapter always creates the adapter first.
        adapter.lineDrawer.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViewNow();
        adapter.lineDrawer.start();
    }

    @Override
    public void onJourneyUpdated(Journey journey) {
        AppUtils.runOnUiThread(new UiTask(this, journey));
    }

    public interface JourneyDetailsHost {
    }

    @SuppressWarnings("WeakerAccess")
    public interface JourneyDetailsCallback {
    }

    /**
     * Used for the adapter's map clicks; opens the screen's map screen through the EmptyCallback
     * cast.
     */
    public class ScreenCloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ((JourneyDetailsScreen.EmptyCallback) callback).screen.showMapScreen();
        }
    }

    /**
     * Starts navigation with index -1, so the reminder opens as a screen whose range runs to the
     * journey's last leg.
     */
    public class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startNavigation(-1);
        }
    }

    public class MapQuickAction extends QuickactionView.ActionVisibility {
        public AppConfig config = AppConfig.current;

        @Override
        public boolean isMapActionVisible() {
            // The map action shows only when USE_MAPS is true, the debug override is off and
            // JOURNEY_DETAILS_MAP_COMMAND is false; with both flags at their defaults it is
            // hidden.
            return config.getBoolean("USE_MAPS", true) && !AppUtils.isDebugOverride && !config.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true);
        }

        @Override
        public boolean isPushActionVisible() {
            // Same condition as updateSubscribeVisibility.
            boolean isStartActivated = config.isFeatureEnabled(4);
            boolean isPushActivated = config.isModeEnabled(2) || config.isModeEnabled(1);

            return isStartActivated && isPushActivated && hasStops() && journey.isSubscribable();
        }
    }
}
