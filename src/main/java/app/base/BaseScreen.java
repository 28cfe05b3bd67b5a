package app.base;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.screen.NavigationHost;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * The base of every screen: a Fragment that the {@link ScreenNavigation} of its Activity shows in
 * one of its stacks.
 */
public class BaseScreen extends Fragment implements app.state.ScreenState {

    /** Tag of the navigation stack the screen belongs to. */
    public String stackName;

    private CharSequence title;

    /** Whether the screen puts entries into the options menu. */
    public boolean showsOptionsMenu;
    /** Whether the Activity's action bar shows while this screen shows. */
    public boolean showActionBar = true;
    /** Set by screens that lay out all of their content themselves. */
    public boolean customScreen;
    /** Set by screens that want their title in the action bar. */
    public boolean showTitle;
    /** The screen's refresh entries of the options menu. */
    public final java.util.List<de.talnolor.app.menu.actions.RefreshMenuAction> menuActions = new java.util.ArrayList<>();

    public void addMenuAction(de.talnolor.app.menu.actions.RefreshMenuAction action) {
        menuActions.add(action);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        for (de.talnolor.app.menu.actions.RefreshMenuAction action : menuActions) {
            action.menuItem = menu.add(android.view.Menu.NONE, android.view.Menu.NONE, action.order, de.talnolor.common.R.string.haf_refresh)
                    .setOnMenuItemClickListener(item -> {
                        action.action.run();
                        return true;
                    });
            action.menuItem.setVisible(action.visible);
        }
        for (final ProgressView entry : actionItems) {
            android.view.MenuItem item = menu.add(android.view.Menu.NONE, android.view.Menu.NONE, entry.order, entry.titleRes);
            if (entry.iconRes != 0) {
                item.setIcon(entry.iconRes);
            }
            item.setShowAsAction(entry.showAsActionIfRoom ? android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM : android.view.MenuItem.SHOW_AS_ACTION_NEVER);
            item.setEnabled(entry.enabled);
            item.setVisible(entry.visible);
            item.setOnMenuItemClickListener(menuItem -> {
                entry.action.run();
                return true;
            });
            entry.menuItem = item;
        }
    }

    public ScreenNavigation getNavigation() {
        return getActivity() == null ? null : ((NavigationHost) getActivity()).getNavigation();
    }

    public ScreenNavigation getScreenNavigation() {
        return getNavigation();
    }

    public void setStackName(String stackName) {
        this.stackName = stackName;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        showTitle();
    }

    public void setTitle(int titleRes) {
        if (getContext() == null) {
            // Screens set their title in their constructor: it is read once they are attached.
            pendingTitleRes = titleRes;
            return;
        }
        setTitle(requireContext().getString(titleRes));
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    /** Whether the toolbar offers "up" while this screen shows. */
    public boolean backEnabled = true;

    /** Whether the toolbar offers "up" while this screen shows. */
    public boolean showsBackButton() {
        return backEnabled;
    }

    /** Removes this screen from its navigation, as the back button does. */
    public void closeScreen() {
        ScreenNavigation navigation = getNavigation();
        if (navigation != null) {
            navigation.removeScreen(this);
        }
    }

    public Context getAppContext() {
        return requireContext().getApplicationContext();
    }

    public AppConfig getAppConfig() {
        return AppConfig.current;
    }

    /**
     * Shows this screen's title and back button in the Activity's action bar; a screen shown inside
     * another one without a title of its own leaves them to that one.
     */
    public void showTitle() {
        if (isResumed() && getActivity() instanceof AppCompatActivity && (title != null || getParentFragment() == null)) {
            ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (bar != null) {
                bar.setTitle(title);
                ScreenNavigation navigation = getNavigation();
                bar.setDisplayHomeAsUpEnabled(showsBackButton() && navigation != null && navigation.canGoBack());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showTitle();
    }

    /** The screen that shows this one as a part of itself, if any. */
    public BaseScreen parentScreen;
    /** A title given before the screen is shown; it is applied when the screen is created. */
    public String screenTitle;
    /** Whether the screen's content scrolls as a whole. */
    public boolean scrollable;
    /** Told the results of permission requests while registered. */
    public final java.util.List<app.permission.PermissionCheckCallback> permissionListeners = new java.util.ArrayList<>();
    /** The screen's own entries of the options menu. */
    public final java.util.List<ProgressView> actionItems = new java.util.ArrayList<>();
    private final java.util.List<Runnable> pendingActions = new java.util.ArrayList<>();
    private androidx.activity.OnBackPressedCallback backHandler;

    /** Adds an entry to the screen's options menu; its order places it among the others. */
    public ProgressView addActionItem(int titleRes, int order, Runnable action) {
        return addIconActionItem(titleRes, 0, order, action);
    }

    public ProgressView addIconActionItem(int titleRes, int iconRes, int order, Runnable action) {
        ProgressView entry = new ProgressView(titleRes, iconRes, order, action);
        actionItems.add(entry);
        setHasOptionsMenu(true);
        return entry;
    }

    public ProgressView addMenuItem(int titleRes, int order, Runnable action) {
        return addActionItem(titleRes, order, action).setShowAsActionIfRoom(false);
    }

    /** Runs the action now if the screen is attached, else once it is. */
    public void queueAction(Runnable action) {
        if (getContext() != null) {
            action.run();
        } else {
            pendingActions.add(action);
        }
    }

    public void whenReady(Runnable action) {
        queueAction(action);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A screen shown again is attached and created again: the entries it added then are
        // dropped, as it adds them anew; those of its constructor stay.
        if (constructorEntries < 0) {
            constructorEntries = actionItems.size();
            constructorMenuActions = menuActions.size();
        } else {
            actionItems.subList(constructorEntries, actionItems.size()).clear();
            menuActions.subList(constructorMenuActions, menuActions.size()).clear();
        }
        if (pendingTitleRes != 0) {
            setTitle(context.getString(pendingTitleRes));
            pendingTitleRes = 0;
        }
        if (backHandler != null) {
            requireActivity().getOnBackPressedDispatcher().addCallback(this, backHandler);
        }
        java.util.List<Runnable> actions = new java.util.ArrayList<>(pendingActions);
        pendingActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    /** Handles the back button while the screen is attached. */
    public void setBackHandler(androidx.activity.OnBackPressedCallback handler) {
        backHandler = handler;
        if (getActivity() != null) {
            requireActivity().getOnBackPressedDispatcher().addCallback(this, handler);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (app.permission.PermissionCheckCallback listener : new java.util.ArrayList<>(permissionListeners)) {
            listener.onPermissionCheckResult(requestCode, permissions, grantResults);
        }
    }

    /** Shows the title and the options menu again. */
    public void invalidateScreen() {
        showTitle();
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /** Shows the screen's data again; screens that show data override it. */
    public void update() {
    }

    /** What the screen reports for tracking; null for nothing. */
    public app.tracking.TrackerInfo getTrackerInfo() {
        return null;
    }

    /** The navigation stack the screen opens, if it is the first screen of one. */
    public app.screen.ScreenPopulator getScreenPopulator() {
        return null;
    }

    public ScreenNavigation requireScreenNavigation() {
        ScreenNavigation navigation = getNavigation();
        if (navigation == null) {
            throw new IllegalStateException("screen " + this + " is not shown");
        }
        return navigation;
    }

    /** Called when the screen, shown as a dialog, is cancelled. */
    public void onCancel(android.content.DialogInterface dialog) {
    }

    /** Whether the screen stands on its own (not part of another screen). */
    public boolean isStandalone() {
        return false;
    }

    /** Whether the screen is a sub-page of the screen below it. */
    public boolean isSubScreen() {
        return false;
    }

    public tooltip.TooltipManager getTooltipManager() {
        return new tooltip.TooltipManager(requireContext());
    }

    /** Set by screens whose toolbar shows only their title. */
    public boolean titleOnly;

    /** The navigation as a Navigator (the same as getNavigation()). */
    public de.talnolor.app.Navigator getNavigator() {
        return getNavigation();
    }

    private int pendingTitleRes;
    /** How many entries and refresh entries the screen had when it was first attached. */
    private int constructorEntries = -1;
    private int constructorMenuActions;

    /** Set by screens that are kept (with their views) while other screens show over them. */
    public boolean persistent;

    /** Adds an entry with an icon to the options menu; the screen shows or hides it later. */
    public de.talnolor.app.menu.actions.SimpleMenuAction addSimpleMenuAction(int titleRes, int iconRes, int order, Runnable action) {
        de.talnolor.app.menu.actions.SimpleMenuAction entry = new de.talnolor.app.menu.actions.SimpleMenuAction(titleRes, iconRes, order, action);
        actionItems.add(entry);
        setHasOptionsMenu(true);
        return entry;
    }

    // The rest of app.config.AppEnvironment for the screens that are one (home, news): the home
    // modules ask their environment only for the context, the Activity, the navigator and the
    // config.

    public app.config.NetworkClient getNetwork() {
        return null;
    }

    public app.tracking.Tracker getTracker() {
        return null;
    }

    public app.data.Repository getRepository() {
        return null;
    }
}
