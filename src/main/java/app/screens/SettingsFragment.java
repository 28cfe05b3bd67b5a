/*
 * Builds the settings screen from one inflated layout and wires each row to its behaviour. Rows
 * backed by a SettingsItem subclass go through bindItem, which hides the row when the item is
 * disabled and otherwise shows its description and on/off status and routes clicks to the item.
 * Other rows are shown or hidden by AppConfig flags and share SettingsClickListener, told apart by
 * an index. The privacy section is shown when any of its rows is visible. The permission list is
 * built from the permissions this package declares and, on every resume, each entry's state is
 * refreshed from the current grant state. Toggle items confirm through ConfirmDialog, write
 * AppSettings preferences or push preferences, then ask the row to redraw through the callback
 * they get.
 */
package app.screens;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseScreen;
import app.callback.RefreshCallback;
import app.config.AppConfig;
import app.config.TakeMeHomeResultListener;
import app.crash.CrashReporting;
import app.networkmap.DialogClickListener;
import app.format.BackgroundTasks;
import app.format.Notifier;
import app.format.ViewUtils;
import app.talnolor.utils.TalnolorUiUtils;
import app.minefen.PushStateListener;
import app.loader.RequestConfig;
import loader.UrlResolver;
import app.location.LocationObserver;
import app.permission.PermissionButtonAdapter;
import app.permission.PermissionItem;
import app.push.PushSyncManager;
import app.push.RequestCallback;
import app.push2.PushPreferences;
import app.request.CancelOnDismissListener;
import app.screen.ScreenPopulator;
import app.locationsearch.LocationSearchParams;
import app.services.Services;
import app.services.TicketFallback;
import app.settings.SettingsButtonClickListener;
import app.takemethere.TakeMeThereListScreen;
import app.task.RequestTask;
import app.webview.WebViewScreen;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.app.MainConfig;
import de.talnolor.app.MainStackHelper;
import de.talnolor.app.NavigationHost;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.PermissionUtils;

import dialogs.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends BaseScreen {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Filled in onAttach from the AppSettings singleton. The item classes read it in their
     * constructors and getters, so items must be created after attach, as onCreateView does.
     */
    public AppSettings appConfig;
    /**
     * Replaced on every onCreateView with an observer built around the take-me-home button and its
     * item.
     */
    public LocationObserver takeMeHomeController;
    /**
     * Stays null when the permission list view is missing or no permission group is found, and
     * onResume skips the state refresh in that case.
     */
    public PermissionButtonAdapter permissionAdapter;

    /**
     * A null button means the layout has no such row, so nothing is bound. A disabled item hides
     * its row and gets no click listener. An enabled item leaves the row's visibility as inflated.
     */
    public final void bindItem(SettingsButton button, SettingsItem item) {
        if (button == null) {
            return;
        }
        if (!item.isEnabled()) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setDescription(item.getDescription());
        // getStatusResId returns 0 for items without a status indicator, otherwise the on or off
        // string chosen by isChecked.
        button.setStatus(item.getStatusResId(), item.isChecked());
        button.setOnClickListener(new SettingsButtonClickListener(item, button));
    }

    /**
     * Walks the children from last to first and hides the bottom divider of the first visible
     * child that has one, then stops. A visible last row without a divider is skipped, so the
     * divider of an earlier row is hidden instead. For example, with rows A, B and C where C is
     * gone: C is skipped, B's divider is hidden and A is left alone.
     */
    public final void hideLastDivider(ViewGroup viewGroup) {
        boolean hidden = false;
        for (int childCount = viewGroup.getChildCount() - 1; !hidden && childCount >= 0; childCount--) {
            View childAt = viewGroup.getChildAt(childCount);
            View divider = childAt.findViewById(R.id.divider_bottom);
            // Gone rows are passed over, so a hidden last row doesn't leave a
            // divider under the row above it.
            if (childAt.getVisibility() == View.VISIBLE && divider != null) {
                divider.setVisibility(View.GONE);
                hidden = true;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, before onCreateView, because the SettingsItem constructors and descriptions
        // built there read appConfig.
        this.appConfig = AppSettings.getInstance();
        this.showTitle = true;
        setTitle(context.getString(de.talnolor.common.R.string.haf_nav_title_settings));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        boolean showPrivacy;
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.haf_screen_settings, viewGroup, false);
        final SettingsButton ticketButton = (SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_ticket);
        bindItem(ticketButton, new TicketEosItem());
        bindItem((SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_webviewticket), new TicketWebItem());
        bindItem((SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_main_stack), new MainStackItem());
        bindItem((SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_theme), new ThemeItem());
        final SettingsButton takeMeHomeButton = (SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_take_me_home_address);
        final TakeMeHomeItem takeMeHomeItem = new TakeMeHomeItem();
        // The observer is built before bindItem so it holds the same button and item that are
        // bound just below.
        this.takeMeHomeController = new TakeMeHomeObserver(this, takeMeHomeButton, takeMeHomeItem);
        bindItem(takeMeHomeButton, takeMeHomeItem);
        bindItem((SettingsButton) root.findViewById(de.talnolor.common.R.id.button_takemethere_addresses), new TakeMeThereAddressItem());
        SettingsButton trackingButton = (SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_tracking);
        // Binding must run before the privacy check further down, which reads this button's
        // visibility to decide whether the privacy section is shown.
        bindItem(trackingButton, new TrackingItem());
        SettingsButton pushButton = (SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_push);
        bindItem(pushButton, new PushItem());
        bindItem((SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_crashlytics), new CrashlyticsItem());
        bindItem((SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_language), new LocaleItem());
        SettingsButton feedbackButton = (SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_feedback);
        if (feedbackButton != null) {
            // The feedback row stays hidden unless this flag is set; its default is false.
            if (AppConfig.current.getBoolean("SMARTREVIEW_SETTING_BUTTON_ENABLED", false)) {
                // Each directly wired row passes its own index, 0 to 5, to SettingsClickListener,
                // which uses the index to tell the rows apart.
                feedbackButton.setOnClickListener(new SettingsClickListener(this, 0));
            } else {
                feedbackButton.setVisibility(View.GONE);
            }
        }
        final RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.layout_permission_button_list);
        final TextView textView = (TextView) root.findViewById(R.id.text_allow_access);
        SettingsButton resetButton = (SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_reset);
        if (resetButton != null) {
            // Reset is off by default, while the about row is on by default.
            if (AppConfig.current.getBoolean("SETTINGS_RESTORE_DEFAULT_SHOW", false)) {
                resetButton.setVisibility(View.VISIBLE);
                resetButton.setOnClickListener(new SettingsClickListener(this, 1));
            } else {
                resetButton.setVisibility(View.GONE);
            }
        }
        SettingsButton aboutButton = (SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_about);
        if (aboutButton != null) {
            if (AppConfig.current.getBoolean("SETTINGS_APP_INFO_SHOW", true)) {
                aboutButton.setVisibility(View.VISIBLE);
                aboutButton.setOnClickListener(new SettingsClickListener(this, 2));
            } else {
                aboutButton.setVisibility(View.GONE);
            }
        }
        SettingsButton tutorialButton = (SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_tutorial);
        if (tutorialButton != null) {
            // Tutorial and what's-new rows need both their settings flag, which defaults to true,
            // and their feature flag, which defaults to false.
            if (AppConfig.current.getBoolean("SETTINGS_TUTORIAL_SHOW", true) && AppConfig.current.getBoolean("TUTORIAL_ENABLED", false)) {
                tutorialButton.setVisibility(View.VISIBLE);
                tutorialButton.setOnClickListener(new SettingsClickListener(this, 3));
            } else {
                tutorialButton.setVisibility(View.GONE);
            }
        }
        SettingsButton whatsNewButton = (SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_whatsnew);
        if (whatsNewButton != null) {
            if (AppConfig.current.getBoolean("SETTINGS_WHATSNEW_SHOW", true) && AppConfig.current.getBoolean("WHATS_NEW_ENABLED", false)) {
                whatsNewButton.setVisibility(View.VISIBLE);
                whatsNewButton.setOnClickListener(new SettingsClickListener(this, 4));
            } else {
                whatsNewButton.setVisibility(View.GONE);
            }
        }
        SettingsButton privacyButton = (SettingsButton) root.findViewById(de.talnolor.common.R.id.button_settings_privacy);
        // A missing privacy button counts as not shown. showPrivacy only starts the decision: the
        // tracking and push rows below can still turn the section on.
        if (privacyButton == null || !AppConfig.current.getBoolean("SETTINGS_PRIVACY_SHOW", false)) {
            if (privacyButton != null) {
                privacyButton.setVisibility(View.GONE);
            }
            showPrivacy = false;
        } else {
            privacyButton.setVisibility(View.VISIBLE);
            privacyButton.setOnClickListener(new SettingsClickListener(this, 5));
            showPrivacy = true;
        }
        // These visibilities reflect bindItem above, which hid the rows whose items are disabled.
        if (trackingButton != null && trackingButton.getVisibility() == View.VISIBLE) {
            showPrivacy = true;
        }
        if (pushButton != null && pushButton.getVisibility() == View.VISIBLE) {
            showPrivacy = true;
        }
        LinearLayout privacyLayout = (LinearLayout) root.findViewById(de.talnolor.common.R.id.layout_settings_privacy);
        // The section is hidden as a whole when none of its rows are shown, and its last divider
        // is trimmed only when it is visible.
        ViewUtils.setVisible(privacyLayout, showPrivacy);
        if (showPrivacy) {
            hideLastDivider(privacyLayout);
        }
        // The general section is always trimmed. Its rows' visibility has been settled by the
        // bindings and flag checks above.
        hideLastDivider((ViewGroup) root.findViewById(de.talnolor.common.R.id.layout_settings_general));
        Context context = getContext();
        List<String[]> permissionGroups;
        // Without a context no package lookup is possible, so the permission list ends up empty
        // and the allow-access text is hidden.
        if (context == null) {
            permissionGroups = new ArrayList<>();
        } else {
            ArrayList<String[]> requestedGroups = new ArrayList<>();
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                // The thrown exception is swallowed. packageInfo then stays null and the next
                // check yields an empty list.
                packageInfo = packageManager.getPackageInfo(packageName, 4096);
            } catch (PackageManager.NameNotFoundException unused) {
                // no package info, no permission buttons
            }
            if (packageInfo == null) {
                permissionGroups = new ArrayList<>();
            } else {
                // If the returned package doesn't match or it declares no permissions, the loop is
                // skipped and requestedGroups stays empty.
                if (packageInfo.packageName.equals(packageName) && packageInfo.requestedPermissions != null) {
                    // Each permission becomes one group. Fine location is widened to the whole
                    // LOCATION_PERMISSIONS group, and background location is dropped. For example,
                    // fine location plus one other declared permission gives two groups: the
                    // location group and a one-element group.
                    for (String permission : PermissionUtils.ALL_PERMISSIONS) {
                        String[] group;
                        if (!permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
                            // background location has no button of its own
                            if (permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                continue;
                            }
                            group = new String[]{permission};
                        } else {
                            group = PermissionUtils.LOCATION_PERMISSIONS;
                        }
                        // isRequested is checked for the single permission from ALL_PERMISSIONS,
                        // not for every member of its group.
                        if (PermissionUtils.isRequested(packageInfo, permission)) {
                            requestedGroups.add(group);
                        }
                    }
                }
                permissionGroups = requestedGroups;
            }
        }
        // An empty group list or a missing list view hides the allow-access heading, and no
        // adapter is attached.
        if (recyclerView == null || permissionGroups.size() <= 0) {
            ViewUtils.setVisible(textView, false);
        } else {
            PermissionLayoutManager permissionLayoutManager = new PermissionLayoutManager(this, getContext());
            permissionLayoutManager.setOrientation(1);
            // The manager never scrolls vertically, so the list is laid out inside the screen
            // rather than scrolling by itself.
            recyclerView.setLayoutManager(permissionLayoutManager);
            PermissionButtonAdapter adapter = new PermissionButtonAdapter(permissionGroups, getContext(), this);
            this.permissionAdapter = adapter;
            // The adapter is kept in permissionAdapter so onResume can refresh its items. Row
            // clicks go to a PermissionClickListener with index 0.
            adapter.clickListener = new PermissionClickListener(this, 0);
            recyclerView.setAdapter(adapter);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings screen view is reported on every resume, not just on first display.
        Webbug.trackScreen(requireActivity(), "settings-main");
        PermissionButtonAdapter adapter = this.permissionAdapter;
        if (adapter != null) {
            // Re-reads each item's permission state on resume, so grants changed while the screen
            // was not in the foreground show on return.
            for (PermissionItem item : adapter.items) {
                PermissionUtils.PermissionState state = PermissionUtils.getPermissionState(adapter.context, item.permissions);
                item.state.update(state);
            }
        }
    }

    /**
     * One settings row's behaviour: whether it is shown, its text, its click action and its
     * optional on/off status. getKey returns a fixed string for each subclass.
     */
    public abstract static class SettingsItem {
        public abstract String getDescription();

        public abstract String getKey();

        public abstract boolean isEnabled();

        public abstract void onClick(ItemCallback itemCallback);

        /**
         * Returns 0 when the item has no indicator. Otherwise it returns the on string when
         * isChecked is true and the off string when it is false. For example, a checked PushItem
         * yields haf_settings_permissions_on.
         */
        public int getStatusResId() {
            int i = de.talnolor.common.R.string.haf_settings_permissions_off;
            if (!hasStatusIndicator()) {
                return 0;
            }
            if (isChecked()) {
                i = de.talnolor.common.R.string.haf_settings_permissions_on;
            }
            return i;
        }

        public boolean isChecked() {
            return false;
        }

        /**
         * By default only PushItem shows a status; TrackingItem overrides this to show one too.
         */
        public boolean hasStatusIndicator() {
            return this instanceof PushItem;
        }

        /**
         * Has no members. Every item that calls back casts a non-null callback to RefreshCallback,
         * so callers must pass an implementation of that interface or null.
         */
        public interface ItemCallback {
        }
    }

    /**
     * Lets the user pick a take-me-home location through the location search screen and shows the
     * chosen location's name.
     */
    public class TakeMeHomeItem extends SettingsItem {
        public TakeMeHomeItem() {
            super();
            if (AppConfig.current.isTakeMeHomeEnabled()) {
                // The result listener is registered under the same key that onClick hands to the
                // search screen. That shared key is how the picked location comes back to this
                // fragment. The listener is registered only when the feature is enabled.
                FragmentResultManager.INSTANCE.setResultListener("settingsTakeMeHomeLocation", SettingsFragment.this, new TakeMeHomeResultListener(this));
            }
        }

        @Override
        public String getKey() {
            return "takemehome-address";
        }

        @Override
        public boolean isEnabled() {
            return AppConfig.current.isTakeMeHomeEnabled();
        }

        @Override
        public void onClick(final SettingsItem.ItemCallback itemCallback) {
            LocationSearchScreen searchScreen = new LocationSearchScreen();
            LocationSearchParams searchParams = new LocationSearchParams();
            // The search field is prefilled with the current location's name, or left null when
            // none is stored.
            searchParams.text = SettingsFragment.this.appConfig.getTakeMeHomeLocation() != null ? SettingsFragment.this.appConfig.getTakeMeHomeLocation().getName() : null;
            TalnolorUiUtils.setLocationSearchParameters(searchScreen, searchParams, "settingsTakeMeHomeLocation", null);
            ((ScreenNavigation) SettingsFragment.this.getNavigation()).showScreen(searchScreen, 7);
        }

        @Override
        public String getDescription() {
            // Shows the placeholder text until a location has been stored.
            return SettingsFragment.this.appConfig.getTakeMeHomeLocation() == null ? SettingsFragment.this.requireContext().getString(de.talnolor.common.R.string.haf_settings_take_me_home_address_placeholder) : SettingsFragment.this.appConfig.getTakeMeHomeLocation().getName();
        }
    }

    /**
     * Toggles the user's agreement to push messages. Turning it on only changes local preferences.
     * Turning it off first unregisters through a background request.
     */
    public class PushItem extends SettingsItem {
        public PushItem() {
            super();
        }

        @Override
        public void onClick(final SettingsItem.ItemCallback itemCallback) {
            PushStateListener pushStateListener = new PushStateListener() {
                @Override
                public void onAction() {
                }

                @Override
                public void onStateChanged(final boolean enabled, int i) {
                    // Nothing happens when the chosen state equals the stored agreement.
                    if (enabled != PushPreferences.hasUserAgreement(SettingsFragment.this.getContext())) {
                        if (enabled) {
                            // Enabling sets only the local agreement flag and redraws the row at
                            // once, with no server request.
                            PushPreferences.setUserAgreement(SettingsFragment.this.getContext(), true);
                            if (itemCallback != null) {
                                ((RefreshCallback) itemCallback).refresh();
                            }
                            return;
                        }
                        // Disabling unregisters through PushSyncManager on a background thread. A
                        // progress dialog is shown while the request runs.
                        final Context context = SettingsFragment.this.getContext();
                        RequestConfig requestConfig = new RequestConfig(context);
                        final ProgressDialog progressDialog = new ProgressDialog(SettingsFragment.this.getActivity());
                        progressDialog.setMessage(SettingsFragment.this.getString(de.talnolor.common.R.string.haf_settings_push_remove_loading));
                        // Dismissing the progress dialog cancels the request tied to this
                        // RequestConfig.
                        progressDialog.setOnDismissListener(new CancelOnDismissListener(requestConfig));
                        PushSyncManager pushSyncManager = new PushSyncManager(SettingsFragment.this.requireContext(), requestConfig);
                        RequestCallback requestCallback = new RequestCallback() {
                            @Override
                            public void onError(CharSequence charSequence) {
                                Notifier.showMessage(SettingsFragment.this.getContext(), charSequence);
                                // On error the message is shown and both preferences are left
                                // unchanged, so the agreement stays on.
                                AppUtils.runOnUiThread(progressDialog::dismiss);
                            }

                            @Override
                            public void onStart() {
                                AppUtils.runOnUiThread(progressDialog::show);
                            }

                            @Override
                            public void onSuccess() {
                                // Both flags are cleared only after the server call succeeds. The
                                // row is then redrawn on the UI thread.
                                PushPreferences.setRegisteredOnServer(SettingsFragment.this.getContext(), false);
                                PushPreferences.setUserAgreement(SettingsFragment.this.getContext(), false);
                                AppUtils.runOnUiThread(() -> {
                                    if (itemCallback != null) {
                                        ((RefreshCallback) itemCallback).refresh();
                                    }
                                    progressDialog.dismiss();
                                });
                            }
                        };
                        // The request runs on the shared background executor. Its callbacks move
                        // any dialog or view work back to the UI thread through runOnUiThread.
                        BackgroundTasks.EXECUTOR.execute(new RequestTask(pushSyncManager, requestCallback));
                    }
                }
            };
            // The dialog reports the user's choice through onStateChanged; onAction does nothing.
            ConfirmDialog confirmDialog = new ConfirmDialog(SettingsFragment.this.getContext(), pushStateListener, de.talnolor.common.R.string.haf_settings_push, de.talnolor.common.R.string.haf_settings_push_question, 0);
            confirmDialog.dialog.show();
        }

        @Override
        public String getDescription() {
            return SettingsFragment.this.requireContext().getString(de.talnolor.common.R.string.haf_settings_push_description);
        }

        @Override
        public String getKey() {
            return "push-useragreement";
        }

        @Override
        public boolean isEnabled() {
            // The row is shown only when push is supported or available and the config also
            // requires a user agreement.
            return (MainConfig.instance.isPushSupported(Integer.MAX_VALUE) || MainConfig.instance.isPushAvailable()) && MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false);
        }

        @Override
        public boolean isChecked() {
            // The agreement flag from push preferences drives both the on/off status and the check
            // in onStateChanged.
            return PushPreferences.hasUserAgreement(SettingsFragment.this.getContext());
        }
    }

    /**
     * Toggles usage tracking. The setting is stored in AppSettings preferences and the Webbug
     * session is started or ended to match.
     */
    public class TrackingItem extends SettingsItem {
        public TrackingItem() {
            super();
        }

        @Override
        public void onClick(final SettingsItem.ItemCallback itemCallback) {
            PushStateListener pushStateListener = new PushStateListener() {
                @Override
                public void onAction() {
                }

                @Override
                public void onStateChanged(boolean enabled, int i) {
                    if (enabled != SettingsFragment.this.appConfig.isTrackingEnabled()) {
                        // Stored as "1" or "0" under "tracking"; isTrackingEnabled reads this
                        // back.
                        SettingsFragment.this.appConfig.preferences.put("tracking", enabled ? "1" : "0");
                        if (enabled) {
                            // The session follows the new setting right away, not only on the next
                            // start.
                            Webbug.startSession(SettingsFragment.this.requireContext().getApplicationContext());
                        } else {
                            Webbug.forceEndSession();
                        }
                        if (itemCallback != null) {
                            ((RefreshCallback) itemCallback).refresh();
                        }
                    }
                }
            };
            ConfirmDialog confirmDialog = new ConfirmDialog(SettingsFragment.this.getContext(), pushStateListener, de.talnolor.common.R.string.haf_settings_tracking, de.talnolor.common.R.string.haf_settings_tracking_question, 0);
            confirmDialog.dialog.show();
        }

        @Override
        public String getDescription() {
            return SettingsFragment.this.requireContext().getString(SettingsFragment.this.appConfig.isTrackingEnabled() ? de.talnolor.common.R.string.haf_settings_tracking_enabled : de.talnolor.common.R.string.haf_settings_tracking_disabled);
        }

        @Override
        public String getKey() {
            return "usage-tracking";
        }

        @Override
        public boolean isEnabled() {
            // The row is hidden unless TRACKING_AVAILABLE is set; the default is false.
            return AppConfig.current.getBoolean("TRACKING_AVAILABLE", false);
        }

        @Override
        public boolean isChecked() {
            return SettingsFragment.this.appConfig.isTrackingEnabled();
        }

        @Override
        public boolean hasStatusIndicator() {
            return true;
        }
    }

    /**
     * Lets the user choose which screen-populating navigation action the main stack opens, from a
     * list given in config.
     */
    public class MainStackItem extends SettingsItem {
        public final SettingsFragment owner = SettingsFragment.this;
        public List<ScreenPopulator> stackActions = new ArrayList<>();
        public List<String> stackTitles = new ArrayList<>();

        public MainStackItem() {
            super();
            // Builds two parallel lists. Entry i of stackTitles is the title of entry i of
            // stackActions, and config values whose action is not a ScreenPopulator are left out
            // of both.
            for (String str : AppConfig.current.getStringArray("SETTINGS_MAIN_STACK_VALUES", "")) {
                NavigationAction action = NavigationActionProvider.getAction(str);
                if (action instanceof ScreenPopulator) {
                    this.stackActions.add((ScreenPopulator) action);
                    this.stackTitles.add(SettingsFragment.this.requireContext().getString(action.getTitle()));
                }
            }
        }

        @Override
        public void onClick(final SettingsItem.ItemCallback itemCallback) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsFragment.this.getContext());
            String title = SettingsFragment.this.requireContext().getString(de.talnolor.common.R.string.haf_settings_main_stack);
            builder.setTitle(title);
            String[] titles = new String[this.stackTitles.size()];
            // The current action's position selects the preselected entry. If the current action
            // is not in the list, indexOf gives -1 and no entry is preselected.
            builder.setSingleChoiceItems(this.stackTitles.toArray(titles), this.stackActions.indexOf(MainStackHelper.getCurrentAction()), new DialogClickListener(this, itemCallback));
            builder.create().show();
        }

        @Override
        public String getDescription() {
            // The row shows the title at the current action's position in the parallel lists.
            return this.stackTitles.get(this.stackActions.indexOf(MainStackHelper.getCurrentAction()));
        }

        @Override
        public String getKey() {
            return "open-with";
        }

        @Override
        public boolean isEnabled() {
            // With one or no usable actions there is nothing to choose, so the row is hidden even
            // when SETTINGS_MAIN_STACK is set.
            return AppConfig.current.getBoolean("SETTINGS_MAIN_STACK", false) && this.stackActions.size() > 1;
        }
    }

    /**
     * Lets the user pick a theme from the ids in a resource array, with descriptions from a second
     * array.
     */
    public class ThemeItem extends SettingsItem {
        public final SettingsFragment owner = SettingsFragment.this;
        public final List<AppSettings.Theme> themes;
        public final List<String> themeDescriptions;

        public ThemeItem() {
            super();
            AppSettings settings = SettingsFragment.this.appConfig;
            String[] stringArray = SettingsFragment.this.requireContext().getResources().getStringArray(de.talnolor.common.R.array.haf_theme_ids);
            ArrayList<AppSettings.Theme> themeList = new ArrayList<>();
            // Ids that findTheme does not resolve are dropped from themes.
            for (String str : stringArray) {
                AppSettings.Theme theme = settings.findTheme(str);
                if (theme != null) {
                    themeList.add(theme);
                }
            }
            this.themes = themeList;
            // Descriptions are looked up by a theme's position in themes. The code relies on the
            // two resource arrays being in the same order.
            this.themeDescriptions = Arrays.asList(SettingsFragment.this.requireContext().getResources().getStringArray(de.talnolor.common.R.array.haf_theme_description));
        }

        @Override
        public void onClick(final SettingsItem.ItemCallback itemCallback) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsFragment.this.getContext());
            String title = SettingsFragment.this.requireContext().getString(de.talnolor.common.R.string.haf_settings_theme);
            builder.setTitle(title);
            // The current theme's position in themes is both the preselected dialog entry and the
            // index into themeDescriptions.
            int index = this.themes.indexOf(SettingsFragment.this.appConfig.getTheme(SettingsFragment.this.requireContext()));
            builder.setSingleChoiceItems(this.themeDescriptions.toArray(new String[0]), index, new DialogClickListener(this, itemCallback));
            builder.create().show();
        }

        @Override
        public String getDescription() {
            return this.themeDescriptions.get(this.themes.indexOf(SettingsFragment.this.appConfig.getTheme(SettingsFragment.this.requireContext())));
        }

        @Override
        public String getKey() {
            return "change-theme";
        }

        @Override
        public boolean isEnabled() {
            return AppConfig.current.getBoolean("THEME_MODE_AVAILABLE", false);
        }
    }

    /**
     * Switches crash reporting on or off through a CrashReporting implementation that is loaded by
     * class name at runtime.
     */
    public class CrashlyticsItem extends SettingsItem {
        public CrashReporting crashlyticsUtils;

        public CrashlyticsItem() {
            super();
            try {
                // Any failure to load or instantiate the class leaves crashlyticsUtils null, and
                // isEnabled then hides the row, so onClick is never reached without an instance.
                this.crashlyticsUtils = (CrashReporting) Class.forName("de.talnolor.crashlytics.CrashlyticsUtils").newInstance();
            } catch (Exception unused) {
                this.crashlyticsUtils = null;
            }
        }

        @Override
        public void onClick(final SettingsItem.ItemCallback itemCallback) {
            PushStateListener pushStateListener = new PushStateListener() {
                @Override
                public void onAction() {
                }

                @Override
                public void onStateChanged(boolean enabled, int i) {
                    if (enabled != SettingsFragment.this.appConfig.isCrashlyticsEnabled()) {
                        // Stored as the text "true" or "false", unlike the "1"/"0" used for
                        // tracking.
                        SettingsFragment.this.appConfig.preferences.put("crashlytics", String.valueOf(enabled));
                        // Passes the value read back from the AppSettings singleton, so the
                        // reporter gets the setting as stored rather than the raw dialog choice.
                        CrashlyticsItem.this.crashlyticsUtils.setEnabled(SettingsFragment.this.getContext(), AppSettings.getInstance().isCrashlyticsEnabled());
                        if (itemCallback != null) {
                            ((RefreshCallback) itemCallback).refresh();
                        }
                    }
                }
            };
            Context context = SettingsFragment.this.getContext();
            // The dialog body is the crash-log text followed directly by the hint, with yes and no
            // as the button labels.
            ConfirmDialog confirmDialog = new ConfirmDialog(context, pushStateListener, SettingsFragment.this.getString(de.talnolor.common.R.string.haf_settings_crashlogs), SettingsFragment.this.getString(de.talnolor.common.R.string.haf_settings_crashlogs_text) + SettingsFragment.this.getString(de.talnolor.common.R.string.haf_settings_crashlogs_hint), 0, context.getString(R.string.haf_yes), context.getString(R.string.haf_no));
            confirmDialog.dialog.show();
        }

        @Override
        public String getDescription() {
            return SettingsFragment.this.requireContext().getString(AppSettings.getInstance().isCrashlyticsEnabled() ? de.talnolor.common.R.string.haf_settings_crashlogs_enabled : de.talnolor.common.R.string.haf_settings_crashlogs_disabled);
        }

        @Override
        public String getKey() {
            return "crashreports";
        }

        @Override
        public boolean isEnabled() {
            // Shown only when the reporting class could be loaded in the constructor.
            return this.crashlyticsUtils != null;
        }
    }

    public class LocaleItem extends SettingsItem {
        public LocaleItem() {
            super();
        }

        @Override
        public void onClick(SettingsItem.ItemCallback itemCallback) {
            // Opens the system language settings, and nothing in this app changes the locale.
            Intent intent = new Intent("android.settings.LOCALE_SETTINGS");
            try {
                SettingsFragment.this.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                // Falls back to the general system settings by reusing the same intent with a new
                // action. If that also fails, the click does nothing.
                intent.setAction("android.settings.SETTINGS");
                try {
                    SettingsFragment.this.startActivity(intent);
                } catch (ActivityNotFoundException unused2) {
                }
            }
        }

        @Override
        public String getDescription() {
            return SettingsFragment.this.getString(de.talnolor.common.R.string.haf_settings_sys_lang_descr);
        }

        @Override
        public String getKey() {
            return "change-language";
        }

        @Override
        public boolean isEnabled() {
            // The row is hidden unless SETTINGS_SHOW_SYSTEM_LANGUAGE_BUTTON is set; the default is
            // false.
            return AppConfig.current.getBoolean("SETTINGS_SHOW_SYSTEM_LANGUAGE_BUTTON", false);
        }
    }

    public class TakeMeThereAddressItem extends SettingsItem {
        public TakeMeThereAddressItem() {
            super();
        }

        @Override
        public boolean isEnabled() {
            return AppConfig.current.isTakeMeThereEnabled();
        }

        /**
         * Joins the names of the non-null stored items with ", ". For example, items A, null and B
         * give "A, B". With no items the result is an empty string.
         */
        @Override
        public String getDescription() {
            TakeMeThereStore instance = TakeMeThereStore.getInstance();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < instance.getItemCount(); i++) {
                TakeMeThereItem item = instance.getItem(i);
                if (item != null) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(item.getName());
                }
            }
            return sb.toString();
        }

        @Override
        public void onClick(SettingsItem.ItemCallback itemCallback) {
            NavigationHost navigation = SettingsFragment.this.getNavigation();
            TakeMeThereListScreen listScreen = new TakeMeThereListScreen();
            // The list screen gets the row's callback, which it can use to redraw the row after
            // the addresses change.
            listScreen.callback = itemCallback;
            ((ScreenNavigation) navigation).showScreen(listScreen, 7);
        }

        @Override
        public String getKey() {
            return "myaddresses";
        }
    }

    /**
     * Opens a configured ticketing settings page in an in-app web view.
     */
    public class TicketWebItem extends SettingsItem {
        public String url;

        public TicketWebItem() {
            super();
            AppConfig config = AppConfig.current;
            // Resolved once here for isEnabled. onClick resolves the same property again when
            // clicked.
            this.url = UrlResolver.resolve(config.context, config.properties.getString("TICKETING_WEB_SETTING_URL", ""));
        }

        @Override
        public void onClick(SettingsItem.ItemCallback itemCallback) {
            NavigationHost navigation = SettingsFragment.this.getNavigation();
            AppConfig config = AppConfig.current;
            String resolvedUrl = UrlResolver.resolve(config.context, config.properties.getString("TICKETING_WEB_SETTING_URL", ""));
            WebViewScreen webViewScreen = new WebViewScreen(resolvedUrl, "", "", null, false);
            ((ScreenNavigation) navigation).showScreen(webViewScreen, 7);
        }

        @Override
        public boolean isEnabled() {
            // Requires both TalnolorUiUtils.isConfigUrlSet and a non-empty resolved URL.
            return TalnolorUiUtils.isConfigUrlSet() && !this.url.isEmpty();
        }

        @Override
        public String getDescription() {
            // Null description; bindItem passes it straight to the button.
            return null;
        }

        @Override
        public String getKey() {
            // Uses the same key as TicketEosItem.
            return "ticket-settings";
        }
    }

    /**
     * Opens ticketing settings through the TicketEosConnector service when one is registered, with
     * a TicketFallback lookup as backup.
     */
    public class TicketEosItem extends SettingsItem {
        public TicketEosConnector eosConnector;
        public TicketFallback ticketFallback;

        public TicketEosItem() {
            super();
            // Either service lookup can return null; both results are null-checked before use.
            this.eosConnector = Services.get(TicketEosConnector.class);
            this.ticketFallback = Services.get(TicketFallback.class);
        }

        @Override
        public void onClick(SettingsItem.ItemCallback itemCallback) {
            // The connector takes precedence, and the fallback is used only when no connector is
            // present. Both missing makes the click do nothing.
            TicketEosConnector ticketEosConnector = this.eosConnector;
            if (ticketEosConnector != null) {
                ticketEosConnector.showSettingsScreen(SettingsFragment.this.getActivity(), true);
                return;
            }
            TicketFallback fallback = this.ticketFallback;
            if (fallback != null) {
                fallback.openSettings();
            }
        }

        @Override
        public boolean isEnabled() {
            // Visibility depends only on the connector; a registered fallback alone does not show
            // the row.
            return this.eosConnector != null;
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public String getKey() {
            return "ticket-settings";
        }
    }
}
