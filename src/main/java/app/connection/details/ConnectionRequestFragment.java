/*
 * Builds the trip-planner request screen and routes its searches. onAttach creates one
 * RequestViewModel and one ActionsHandler, and every later step wires views to those two.
 * onCreateView picks a root layout from configuration and screen height, inflates the request
 * content into it, and sets up the header, take-me-there bar, history tabs, review view, drop-down
 * handle and, in the map-based variant, the draggable sheet and map. Calls that arrive before the
 * handler exists are deferred through whenReady. A non-null requestParams marks the embedded,
 * combined-planner use, which hides input, history and tracking and sends results to its bottom
 * screen.
 */
package app.connection.details;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.actions.ItemActionsProvider;
import app.animation.AnimationFactory;
import app.base.BaseScreen;
import app.base.FragmentHost;
import app.base.LifecycleAware;
import app.base.ProgressView;
import app.config.AppConfig;
import app.config.HistoryChangeListener;
import app.config.ListenerAdapter;
import app.connectionservice.ConnectionRequestData;
import app.connectionservice.ConnectionService;
import app.format.TrackingNames;
import app.format.ViewUtils;
import app.history.HistoryTabs;
import app.historyitem.HistoryEntry;
import app.itemactions.TakeMeThereHandler;
import app.journey.ErrorMessages;
import app.map.MapPair;
import app.mapselect.MapSelection;
import app.mapslide.MapCallback;
import app.mapslide.MapSlideHelper;
import app.map.MapMarkerHelper;
import app.mapui.MapOverlay;
import app.networkmap.NetworkMapFragment;
import app.permission.PermissionCheckCallback;
import app.requestactions.ActionsHandler;
import app.results.ResultRegistration;
import app.screen.ScreenPopulator;
import app.planner.ConfigurableScreen;
import app.planner.ScreenConfiguration;
import app.tracking.TrackerInfo;
import app.viewmodel.RequestViewModel;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.tracking.Webbug;
import de.talnolor.trm.TrackingTarget;
import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.ui.view.DragableLinearLayout;
import de.talnolor.ui.view.TabbedViewPagerHelper;
import de.talnolor.utils.AppUtils;

import android.widget.Toast;

import app.connectionservice.JourneyRequest;
import de.talnolor.data.request.ValidationError;
import de.talnolor.ui.planner.screen.ConnectionResultScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection request screen with optional map, history tabs and drop down header.
 */
public class ConnectionRequestFragment extends BaseScreen implements ConfigurableScreen, LifecycleAware {
    /**
     * Static, so every instance shares one drop-down state and it survives view re-creation;
     * DropDownClickListener flips it and onCreateView reapplies it without animation.
     */
    public static boolean dropDownExpanded = AppConfig.current.getBoolean("CONNECTION_REQUEST_DROP_DOWN_INIT_EXPAND", true);

    public final MainConfig mainConfig;
    /**
     * Read once per instance; it picks the compact content layout and theme overlay, and the view
     * that moved tabs are placed below.
     */
    public final boolean compactStyle = AppConfig.current.getBoolean("REQUEST_COMPACT_STYLE", false);
    /**
     * Added to permissionListeners in onResume and removed in onPause, so permission results reach
     * it only while the screen is resumed.
     */
    public final PermissionCheckCallback permissionListener = new PermissionResultListener();
    /**
     * Non-null marks the embedded combined-planner use; checks of it hide input, skip the map
     * layouts and history, stop screen tracking and send search results to its bottom screen.
     */
    public CombinedRequestResultScreen requestParams;
    public ActionsHandler actionsHandler;
    public ProgressView takeMeHomeItem;
    public ProgressView clearInputItem;
    public ProgressView optionsItem;
    public ProgressView myTrainItem;
    public String lastTab;
    public TakeMeThereView takeMeThere;
    public ImageView dropDownHandle;
    public DragAndDropLayout dragAndDropLayout;
    /**
     * Kept so that a re-created view removes the previous global layout listener before
     * registering a new one.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public ViewGroup rootLayout;
    /**
     * When true, onCreateView fills the history tabs from a fresh empty list and addTabs instead
     * of calling setup.
     */
    public boolean historyPending = false;
    public HistoryTabs historyTabs;
    /**
     * True while the map fragment is added; onMapSlide sets it, and the map placeholder is visible
     * only while it is false.
     */
    public boolean mapShown;
    public DragableLinearLayout expandableLayout;
    public RequestViewModel requestViewModel;
    public boolean expandingMap;
    public MapPair mapHolder;
    /**
     * Target translationY that MapSlideAnimation uses when the sheet expands.
     */
    public float mapTranslationOffset;
    public boolean historyShown;
    public boolean sheetCollapsed;
    public View mapPlaceholder;
    /**
     * Set by applyConfiguration; the next showMap clears the map selection, hides the map and sets
     * it back to false.
     */
    public boolean mapNeedsReset = false;

    public ConnectionRequestFragment() {
        this(AppConfig.current);
    }

    /**
     * Action items are registered here, before attach, each bound to a PlannerActionTask code: 1
     * take me home, 2 or 3 clear input depending on RESET_INPUT_COMPLETE, 4 options, 5 my train as
     * departure. Codes 0 and 6 are used by refreshRequest and onResume. Each item exists only when
     * its configuration flag allows it, so these fields may stay null.
     */
    public ConnectionRequestFragment(MainConfig config) {
        mainConfig = config;
        showsOptionsMenu = true;
        if (AppConfig.current.isTakeMeHomeEnabled()) {
            takeMeHomeItem = addActionItem(R.string.haf_action_take_me_home, 5, new PlannerActionTask(this, 1)).setShowAsActionIfRoom(false);
        }
        if (AppConfig.current.getBoolean("CONN_REQUEST_RESET_INPUT", true)) {
            if (AppConfig.current.getBoolean("RESET_INPUT_COMPLETE", true)) {
                clearInputItem = addActionItem(R.string.haf_action_clear_input, 20, new PlannerActionTask(this, 2)).setShowAsActionIfRoom(false);
            } else {
                clearInputItem = addActionItem(R.string.haf_action_clear_input, 20, new PlannerActionTask(this, 3)).setShowAsActionIfRoom(false);
            }
        }
        if (!AppConfig.current.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            optionsItem = addIconActionItem(R.string.haf_options, R.drawable.haf_action_settings, 0, new PlannerActionTask(this, 4));
        }
        if (AppConfig.current.getBoolean("MY_TRAIN_SHOW_USE_AS_DEPARTURE_ACTION_MENU", false)) {
            myTrainItem = addActionItem(R.string.haf_action_my_train_as_departure, 0, new PlannerActionTask(this, 5)).setShowAsActionIfRoom(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        // View model and actions handler exist from attach on, so onCreateView, onResume and the
        // permission listener can use actionsHandler without a null check; refreshRequest and
        // setSearchExpanded still check it and defer through whenReady while it is null.
        requestViewModel = new RequestViewModel(requireContext(), null, 2);
        actionsHandler = new ActionsHandler(requestViewModel, this, mainConfig, requireActivity(), getAppContext(), this, null, 64);
        super.onAttach(context);
        setTitle(R.string.haf_nav_title_planner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHost host = new FragmentHost(this);

        // Registration of the result handling is deferred until the screen reports ready, using a
        // FragmentHost wrapped around this screen.
        whenReady(new ResultRegistration(this, host));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Example: debug override off, requestParams null and the expanding-map option on gives
        // true; an embedded screen always gets false.
        expandingMap = !AppUtils.isDebugOverride && requestParams == null && AppConfig.current.isRequestExpandingMap();
        boolean mapBased = AppConfig.current.getBoolean("MAP_BASED_PLANNER", false) && requestParams == null && !AppUtils.isDebugOverride;

        // Order of choice: map-based first, then expanding map, then the non-scrolling root if
        // MAP_BASED_PLANNER is set (reachable only when embedded or under debug override) or the
        // display height reaches the threshold dimension, else the scrolling root. Example: 1920
        // px height against a 1600 px threshold picks the non-scrolling layout.
        int base = mapBased
                ? de.talnolor.android.R.layout.haf_request_screen_root_map_based
                : expandingMap
                ? de.talnolor.android.R.layout.haf_request_screen_root_expanding_map
                : AppConfig.current.getBoolean("MAP_BASED_PLANNER", false) || getResources().getDisplayMetrics().heightPixels >= getResources().getDimensionPixelSize(R.dimen.haf_connection_request_scrolling_height_threshold)
                ? de.talnolor.android.R.layout.haf_root_layout_non_scrolling
                : de.talnolor.android.R.layout.haf_root_layout_scrolling;

        rootLayout = (ViewGroup) inflater.inflate(base, container, false);
        // The request content goes into this container; in the map-based layout the same container
        // is later cast to DragableLinearLayout.
        ViewGroup root = rootLayout.findViewById(R.id.request_screen_container);
        int contentId = compactStyle ? de.talnolor.android.R.layout.haf_screen_connection_request_compact : de.talnolor.android.R.layout.haf_screen_connection_request;
        if (compactStyle) {
            // The overlay is applied to the theme before the content is inflated so the compact
            // views resolve their attributes from it.
            requireContext().getTheme().applyStyle(de.talnolor.android.R.style.HaConTheme_CompactStyle, true);
        }
        inflater.inflate(contentId, root, true);

        dragAndDropLayout = rootLayout.findViewById(R.id.drag_and_drop_container);

        ConnectionRequestHeaderView headerView = rootLayout.findViewById(R.id.connection_request_header);
        headerView.setViewModel(requestViewModel, this);
        headerView.setActions(actionsHandler);

        // Input is shown only on the standalone planner.
        requestViewModel.inputVisible.setValue(requestParams == null);


        // Setup drag and drop listener
        if (dragAndDropLayout != null) {
            ListenerAdapter dragAndDropEventListener = new ListenerAdapter(this);
            dragAndDropLayout.setDragAndDropEventListener(dragAndDropEventListener);
        }

        // Setup take me there widget
        boolean showTakeMeThere = AppConfig.current.isTakeMeThereEnabled() && ((requestParams == null && AppConfig.current.getTakeMeThereMode() == 2) ||
                (requestParams != null && AppConfig.current.getBoolean("TAKEMETHERE_BAR_IN_UNIFIED_PLANNER", false)));
        // The bar is shown only when take-me-there is enabled and either the screen is standalone
        // with mode 2 or it is embedded with TAKEMETHERE_BAR_IN_UNIFIED_PLANNER; its listener is
        // set only when shown, and both views are skipped if the layout has no bar.
        takeMeThere = rootLayout.findViewById(R.id.list_take_me_there);

        View tmtContainer = rootLayout.findViewById(R.id.tmt_container);
        if (takeMeThere != null) {
            ViewUtils.setVisible(takeMeThere, showTakeMeThere);
            ViewUtils.setVisible(tmtContainer, showTakeMeThere);
            if (showTakeMeThere) {
                takeMeThere.setListener(new TakeMeThereHandler(requireContext(), getNavigation(), this, MainConfig.AppConfig.getIntegrationMode()), new ItemActionsProvider(getAppContext()), "tripplanner");
            }
        }

        // Init history tabs
        if (AppConfig.current.getBoolean("REQUEST_WITH_FAVORITES", false) && !historyShown && requestParams == null) {
            // Reached only with favorites enabled, history not yet shown and a standalone screen;
            // a layout without the stub gets no history tabs and historyTabs stays null.
            ViewStub stub = rootLayout.findViewById(R.id.viewstub_history);
            if (stub != null) {
                View inflate = stub.inflate();
                inflate.findViewById(R.id.tabhost_history).setTag(R.id.tag_expanding_map_trans_part, true);
                historyTabs = new HistoryTabs(this);
                // Pending path: the tabs get the request context and view lifecycle owner directly
                // and are built from an empty list, so no entries appear until the observer below
                // reports changes.
                if (historyPending) {
                    historyTabs.requestContext = actionsHandler.requestContext;
                    historyTabs.lifecycleOwner = getViewLifecycleOwner();
                    List<HistoryEntry> history = new ArrayList<>();
                    historyTabs.populate(history, getAppContext(), false, true);
                    historyTabs.addTabs(rootLayout, R.id.tabhost_history, history);
                } else {
                    historyTabs.setup(getViewLifecycleOwner(), rootLayout, R.id.tabhost_history, requireActivity(), getAppContext(), this, actionsHandler.requestContext);
                }
                // The observer is bound to the view lifecycle, so it stops when the view is
                // destroyed.
                historyTabs.observe(getViewLifecycleOwner(), new HistoryChangeListener(this));
            }
        }

        // Add review component
        if (rootLayout != null) {
            SmartReviewView review = rootLayout.findViewById(R.id.view_smartreview);
            if (review != null) {
                // The review view decides its own visibility; the display event is tracked only
                // when that state is VISIBLE.
                int state = review.getVisibilityState();
                review.setVisibility(state);
                if (review.getVisibility() == View.VISIBLE) {
                    Webbug.trackEvent("smartratings-displayed");
                }
                review.setStateChangedListener(new ListenerAdapter(review));
            }
        }

        // Setup drop down content handling
        if (AppConfig.current.getDropDownMode() != 3 && !AppConfig.current.getBoolean("MAP_BASED_PLANNER", false)) {
            // Connection request
            ImageView conReqDropdownHandle = rootLayout.findViewById(R.id.connection_request_drop_down_handle);
            View conReqDropdownHandleDivider = rootLayout.findViewById(R.id.connection_request_drop_down_handle_divider);

            // Quick input
            ImageView quickInputDropdownHandle = rootLayout.findViewById(R.id.connection_quickinputpanel_drop_down_handle);
            View quickInputDropdownHandleDivider = rootLayout.findViewById(R.id.connection_quickinputpanel_drop_down_handle_divider);

            // Mode 2 uses the handle under the request and hides the quick-input one; mode 1 does
            // the reverse and moves the tabs into the drop-down header. Any other mode reaching
            // here sets no handle, and dropDownHandle stays null.
            if (AppConfig.current.getDropDownMode() == 2) {
                // Handle request based drop down
                if (conReqDropdownHandle != null) {
                    ViewUtils.setVisible(conReqDropdownHandle, true);
                    ViewUtils.setVisible(conReqDropdownHandleDivider, true);
                    dropDownHandle = conReqDropdownHandle;
                    dropDownHandle.setOnClickListener(new DropDownClickListener());
                    dropDownHandle.setOnTouchListener(new SwipeTouchListener(dropDownHandle));
                }
                ViewUtils.setVisible(quickInputDropdownHandle, false);
                ViewUtils.setVisible(quickInputDropdownHandleDivider, false);
            } else if (AppConfig.current.getDropDownMode() == 1) {
                // Handle quick input based drop down
                ViewUtils.setVisible(conReqDropdownHandle, false);
                ViewUtils.setVisible(conReqDropdownHandleDivider, false);

                if (quickInputDropdownHandle != null) {
                    ViewUtils.setVisible(quickInputDropdownHandle, true);
                    ViewUtils.setVisible(quickInputDropdownHandleDivider, true);
                    dropDownHandle = quickInputDropdownHandle;
                    dropDownHandle.setOnClickListener(new DropDownClickListener());
                    dropDownHandle.setOnTouchListener(new SwipeTouchListener(dropDownHandle));
                }

                // The tabs are removed from their current parent first because Android throws when
                // adding a view that already has a parent; they are then placed below
                // options_description (compact) or button_search inside drop_down_header, with
                // elevation 0.
                ViewGroup tabs = rootLayout.findViewById(android.R.id.tabs);
                if (tabs != null) {
                    ViewGroup parent = (ViewGroup) tabs.getParent();
                    if (parent != null) {
                        parent.removeView(tabs);
                    }
                    RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    tabLayoutParams.addRule(RelativeLayout.BELOW, compactStyle ? R.id.options_description : R.id.button_search);

                    RelativeLayout dropDownHeader = rootLayout.findViewById(R.id.drop_down_header);
                    if (dropDownHeader != null) {
                        dropDownHeader.addView(tabs, tabLayoutParams);
                        tabs.setElevation(0);
                    }
                }
            }
            // Applies the shared state without animation; an embedded screen is then forced open
            // and its handle hidden, so the header cannot be collapsed there.
            setDropDownExpanded(dropDownExpanded, false);
            if (requestParams != null) {
                setDropDownExpanded(true, false);
                if (dropDownHandle != null) {
                    ViewUtils.setVisible(dropDownHandle, false);
                }
            }
        }
        // Runs after all views and handles are wired, so the refresh sees the finished view tree.
        actionsHandler.refresh();

        if (mapBased) {
            mapPlaceholder = rootLayout.findViewById(R.id.text_map_based_placeholder_map);
            // The map-based layout must provide a DragableLinearLayout as
            // request_screen_container. The move handles are whichever of expand indicator, head,
            // take-me-there bar and drop-down header exist; an empty list is passed when none do.
            expandableLayout = (DragableLinearLayout) root;
            ImageView expand = root.findViewById(R.id.image_map_based_planner_expand_indicator);
            expandableLayout.setExpandIndicator(expand);
            List<View> handles = new ArrayList<>();
            if (expand != null) {
                handles.add(expand);
            }
            View layoutHead = root.findViewById(R.id.layout_head);
            if (layoutHead != null) {
                handles.add(layoutHead);
            }
            if (takeMeThere != null) {
                handles.add(takeMeThere);
            }
            View dropHeader = root.findViewById(R.id.drop_down_header);
            if (dropHeader != null) {
                handles.add(dropHeader);
            }
            expandableLayout.setMoveHandles(handles);


            // Removes the listener of an earlier view before a new one is added to this root's
            // observer.
            if (layoutListener != null) {
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            layoutListener = new LayoutChangeListener(this, root);
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            ViewUtils.setVisible(mapPlaceholder, !mapShown);
            // The placeholder shows until the map is in; showMap(true) installs slide animations
            // and leaves adding the fragment to onMapSlide.
            showMap(true);
        }

        // Both observers use RequestObserver, with code 0 for view-model state and 1 for
        // ConnectionService request changes; they follow the view lifecycle.
        this.requestViewModel.state.observe(getViewLifecycleOwner(), new RequestObserver(this, 0));
        ConnectionService.requestData.changes.observe(getViewLifecycleOwner(), new RequestObserver(this, 1));

        return rootLayout;
    }

    /**
     * Returns early when there is no view or the layout has no container_map. The first call
     * creates mapHolder; later calls clear its markers and reattach the existing MapViewModel. The
     * non-animating path also binds primary and secondary data and adds the map fragment at once;
     * the animating path installs collapse and expand animations and leaves adding the fragment to
     * onMapSlide.
     */
    public final void showMap(boolean animating) {
        if (rootLayout == null || rootLayout.findViewById(R.id.container_map) == null) {
            return;
        }
        View content = rootLayout.findViewById(R.id.request_screen_container);
        // The helper gets mode 2 when animating and 1 otherwise.
        MapSlideHelper helper = new MapSlideHelper(this, content, requireActivity(), actionsHandler.requestContext, animating ? 2 : 1);
        if (mapHolder == null) {
            mapHolder = helper.create();
        } else {
            MapMarkerHelper.setMarkers(((MapViewModel) mapHolder.viewModel).markers, new ArrayList<>());
            MapViewModel viewModel = (MapViewModel) mapHolder.viewModel;
            helper.attach(viewModel);
            if (!animating) {
                helper.bindPrimary(viewModel);
                helper.bindSecondary(viewModel);
            }
        }
        if (mapNeedsReset) {
            // Reset after applyConfiguration: a current selection is passed to selectItem, then
            // the selection is cleared and the map hidden, and the flag is dropped so this runs
            // once.
            MapSelection selection = ((MapViewModel) mapHolder.viewModel).selectedItem.getValue();
            if (selection != null) {
                ((MapViewModel) mapHolder.viewModel).selectItem(selection.value);
            }
            ((MapViewModel) mapHolder.viewModel).setSelection(null);
            ((MapViewModel) mapHolder.viewModel).setMapVisible(false);
            mapNeedsReset = false;
        }
        if (animating) {
            MapViewModel viewModel = (MapViewModel) mapHolder.viewModel;
            // The first animation collapses the sheet and the second expands it, both driven by
            // the same view model.
            viewModel.setSlideAnimations(new MapSlideAnimation(expandableLayout, false, viewModel), new MapSlideAnimation(expandableLayout, true, viewModel));
        }
        if (!animating) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // setReorderingAllowed lets the FragmentManager reorder and merge operations of this
            // transaction.
            transaction.setReorderingAllowed(true);

            transaction.add(R.id.container_map, (NetworkMapFragment) mapHolder.fragment);
            transaction.commit();
        }
    }

    /**
     * Applies at once when the actions handler exists; otherwise a UiStateTask (code 0) replays
     * the value when the screen is ready.
     */
    public void setSearchExpanded(boolean isSearchExpanded) {
        if (actionsHandler != null) {
            actionsHandler.setSearchExpanded(isSearchExpanded);
        } else {
            whenReady(new UiStateTask(this, isSearchExpanded, 0));
        }
    }

    /**
     * Needs rootLayout to be non-null. The header animates only when doAnimation is true; the
     * handle icon shows collapse while expanded and expand while collapsed, tinted with the
     * primary color.
     */
    public final void setDropDownExpanded(boolean expanded, boolean doAnimation) {
        View dropDownHeader = rootLayout.findViewById(R.id.drop_down_header);
        if (dropDownHeader != null) {

            if (expanded) {
                ViewUtils.animateExpand(dropDownHeader, doAnimation);
            } else {
                ViewUtils.animateCollapse(dropDownHeader, doAnimation);
            }
        }
        if (dropDownHandle != null) {
            dropDownHandle.setImageResource(expanded ? de.talnolor.android.R.drawable.haf_ic_collapse_inv : de.talnolor.android.R.drawable.haf_ic_expand_inv);
            dropDownHandle.setColorFilter(requireContext().getColor(de.talnolor.R.color.haf_primary), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Forwards the request id now, or defers it with RefreshRequestTask until ready.
     * PlannerActionTask 0 is always queued through whenReady, and task 6 runs on the UI thread
     * only when a view exists, the same task onResume runs directly.
     */
    public final void refreshRequest(Integer requestId) {
        if (actionsHandler != null) {
            actionsHandler.refreshRequest(requestId);
        } else {
            whenReady(new RefreshRequestTask(this, requestId));
        }
        whenReady(new PlannerActionTask(this, 0));

        if (rootLayout != null) {
            AppUtils.runOnUiThread(new PlannerActionTask(this, 6));
        }
    }

    /**
     * Runs the trip search for the planner's current request and shows its results: in the
     * combined planner below the request, otherwise as a new screen. requestCode 200 marks a
     * search started by an action that set the request (e.g. "my train as departure"); null marks
     * a changed request (RequestObserver), which only the combined planner searches again. Without
     * a start or a target an asked search names the missing input, and nothing is searched.
     */
    public void search(Integer requestCode) {
        // A standalone planner ignores change notifications (null code); only an explicit request
        // code searches there.
        if (requestCode == null && requestParams == null) {
            return;
        }
        JourneyRequest request = ConnectionService.getRequest();
        // Example: start set and target null gives INCOMPLETE_TARGET; both null gives
        // INCOMPLETE_START_TARGET; both set gives VALID.
        ValidationError error = request.startLocation == null
                ? (request.target == null ? ValidationError.INCOMPLETE_START_TARGET : ValidationError.INCOMPLETE_START)
                : (request.target == null ? ValidationError.INCOMPLETE_TARGET : ValidationError.VALID);
        if (error != ValidationError.VALID) {
            // Change notifications fail silently; only an asked search shows the message, as a
            // long toast.
            if (requestCode != null) {
                Toast.makeText(requireContext(), app.format.ErrorMessages.getValidationMessage(requireContext(), error, null), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // the searched request goes into the history (the planner's history tab)
        app.favorites.SharedStore.requests().put(new JourneyRequest(request));
        ConnectionResultScreen results = new ConnectionResultScreen(null, false);
        results.setRequestParams(new JourneyRequest(request));
        // Embedded: results replace the combined planner's bottom screen; standalone: a new screen
        // is shown through navigation with code 7.
        if (requestParams != null) {
            requestParams.setBottomScreen(results);
        } else {
            getNavigation().showScreen(results, 7);
        }
    }

    /**
     * Tracks a tab only when it differs from the last one. Example: resuming twice on tab "A"
     * without a stop sends one event, because lastTab is cleared only in onStop.
     */
    public final void trackTabDisplayed(String tag) {
        if (tag.equals(lastTab)) {
            return;
        }
        lastTab = tag;

        Webbug.trackEvent("tripplanner-tab-displayed", new Webbug.KeyValue("type", TrackingNames.toTrackingName(tag)));
    }


    @Override
    public void onPause() {
        super.onPause();
        permissionListeners.remove(permissionListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (requestParams == null) {
            Webbug.trackScreen(requireActivity(), "tripplanner-main");
        }

        // actionsHandler was set in onAttach, so no null check is needed here.
        actionsHandler.resume();
        // "My train as departure" shows only while a current journey exists.
        new PlannerActionTask(this, 6).run();
        permissionListeners.add(permissionListener);
        TabbedViewPagerHelper tabs = historyTabs;
        if (tabs != null) {
            String current = tabs.getCurrentTab();
            if (current != null) {
                // The current history tab is tracked on each resume, subject to the duplicate
                // check in trackTabDisplayed.
                trackTabDisplayed(current);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing the last tab makes the next resume track the current tab again.
        lastTab = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the layout listener reference and unhooks the drag-and-drop listener so neither
        // outlives the view.
        if (layoutListener != null && rootLayout != null) {
            requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        if (dragAndDropLayout != null) {
            dragAndDropLayout.setDragAndDropEventListener(null);
        }
    }

    @Override
    public TrackerInfo getTrackerInfo() {
        // Only the standalone planner reports tracker info; the embedded screen returns null.
        return requestParams == null ? new TrackerInfo<>(TrackingTarget.CONNECTION_REQUEST) : null;
    }

    @Override
    public void applyConfiguration(ScreenConfiguration configuration) {
        // The reset flag is set before refreshing so the next showMap clears the old selection;
        // search expansion changes only when the configuration asks for it.
        mapNeedsReset = true;
        refreshRequest(configuration.requestId);
        if (configuration.applySearch) {
            setSearchExpanded(configuration.searchExpanded);
        }
    }

    /**
     * Flips the shared static state and applies it with animation.
     */
    public class DropDownClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dropDownExpanded = !dropDownExpanded;
            setDropDownExpanded(dropDownExpanded, true);
        }
    }

    /**
     * Turns a vertical fling on the handle into a click, so swiping toggles the drop-down just
     * like tapping it.
     */
    public class SwipeTouchListener implements View.OnTouchListener {

        public final GestureDetectorCompat gestureDetector;
        public final View targetView;

        public SwipeTouchListener(View v) {
            targetView = v;
            gestureDetector = new GestureDetectorCompat(getContext(), new FlingListener());
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns the detector's result, so the touch counts as consumed only when the
            // detector handles it.
            return gestureDetector.onTouchEvent(event);
        }

        public class FlingListener extends GestureDetector.SimpleOnGestureListener {

            // minimal vertical fling distance
            final int limit = 50;

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                // Either direction counts once the vertical distance exceeds the limit. Example:
                // down at y=200 and up at y=120 gives dY=80, above 50, so it clicks; 30 px does
                // not. Returns true in both cases.
                float dY = event1.getY() - event2.getY();
                if (dY > limit || event2.getY() - event1.getY() > limit) {
                    targetView.performClick();
                }
                return true;
            }
        }
    }

    @Override
    public ScreenPopulator getScreenPopulator() {
        return ConnectionSearch.INSTANCE;
    }

    public class PermissionResultListener implements PermissionCheckCallback {
        @Override
        public void onPermissionCheckResult(int requestCode, String[] permissions, int[] grantResults) {
            // Refreshes once as soon as fine location is among the asked permissions, whether or
            // not it was granted; other permissions are ignored.
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    actionsHandler.refresh();
                    return;
                }
            }
        }
    }

    @Override
    public boolean setupMap(MapViewModel model) {
        // Without the expanding map, the map zooms to the start and target points that have
        // coordinates: two points frame both, one frames that point, none skips the zoom. With it,
        // expanding mode and an overlay are set instead. Always returns true.
        if (!AppConfig.current.isRequestExpandingMap()) {
            app.connectionservice.JourneyRequest request = ConnectionService.getRequest();
            List<GeoPoint> bounds = new ArrayList<>();
            if (request.startLocation != null && request.startLocation.getGeoPoint() != null) {
                bounds.add(request.startLocation.getGeoPoint());
            }
            if (request.target != null && request.target.getGeoPoint() != null) {
                bounds.add(request.target.getGeoPoint());
            }
            if (!bounds.isEmpty()) {
                ZoomPositionBuilder b = new ZoomPositionBuilder().setIsAnimated(true).setBounds(bounds.toArray(new GeoPoint[0]));
                model.zoomTo(b);
            }
        } else {
            model.setExpandingMap(true);
            model.overlay = new MapOverlay(new MapCallback(this), 0, 0, 6);
        }
        return true;
    }

    @Override
    public void releaseMap(MapViewModel model) {
        // Undoes setupMap only in expanding-map mode; the zoom of the other mode needs no undo.
        if (AppConfig.current.isRequestExpandingMap()) {
            model.setExpandingMap(false);
            model.overlay = null;
        }
    }

    public void onMapSlide(float offset, ViewGroup layout) {
        // Needs mapHolder, so showMap must have run. Offset 0 with the fragment added removes it
        // and hides the map; offset above 0 without it adds it; other cases only refresh
        // visibility and padding.
        if (offset == 0 && ((NetworkMapFragment) mapHolder.fragment).isAdded()) {
            mapShown = false;
            ((MapViewModel) mapHolder.viewModel).setMapVisible(false);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove((NetworkMapFragment) mapHolder.fragment);
            transaction.commit();
        } else if (offset > 0 && !((NetworkMapFragment) mapHolder.fragment).isAdded()) {
            mapShown = true;
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            transaction.add(R.id.container_map, (NetworkMapFragment) mapHolder.fragment);
            transaction.commit();

        }
        MapMarkerHelper.setVisible(((MapViewModel) mapHolder.viewModel).mapVisible, mapShown);
        MapMarkerHelper.setVisible(((MapViewModel) mapHolder.viewModel).overlayVisible, mapShown);
        // Bottom padding is the part of the layout the sheet still covers. Example: height 1000
        // and offset 400 gives padding 600. It is skipped while the selection state is true.
        if (mapShown && !ErrorMessages.isTrue(((MapViewModel) mapHolder.viewModel).selectionState.getValue())) {
            ((MapViewModel) mapHolder.viewModel).setPadding(0, 0, 0, (int) (layout.getHeight() - offset));
        }
        ViewUtils.setVisible(mapPlaceholder, !mapShown);
    }

    /**
     * Collapsing moves the sheet down by its own height, expanding moves it to
     * mapTranslationOffset. On start, collapsing marks the sheet not expanded, the map padding
     * becomes height minus offset (collapsing with height 800 gives 0) and sheetCollapsed records
     * the direction.
     */
    public class MapSlideAnimation implements AnimationFactory {

        public final boolean expanding;
        public final DragableLinearLayout sheet;
        public final MapViewModel model;

        public MapSlideAnimation(DragableLinearLayout sheet, boolean expanding, MapViewModel model) {
            this.sheet = sheet;
            this.expanding = expanding;
            this.model = model;
        }

        @Override
        public Animator createAnimator() {
            float offset = expanding ? mapTranslationOffset : sheet.getHeight();
            ObjectAnimator y = ObjectAnimator.ofFloat(sheet, "translationY", offset);
            y.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (!expanding) {
                        sheet.setExpanded(false);
                    }
                    int padding = (int) (sheet.getHeight() - offset);
                    model.setPadding(0, 0, 0, padding);
                    sheetCollapsed = !expanding;
                }
            });
            return y;
        }
    }
}
