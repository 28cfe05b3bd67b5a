/*
 * Lists the user's push subscriptions in six PushSection groups: trips, commuter intervals,
 * reminders, regions, journeys and RSS channels. The sections hang under one tree root shown by a
 * SubscriptionAdapter in a RecyclerView. onCreate obtains the view models and builds the root and
 * sections, and onCreateView attaches the adapter to that root and hands each LiveData of
 * PushSubscriptionViewModel to PushScreenObservers. onResume registers an update receiver and
 * reloads, and onPause unregisters it, sharing the receiver through the view model's
 * updateReceiver. Per-section callback classes turn row actions into posted delete tasks, edit
 * tasks, editor loads or navigation. subscriptionViewModel.selectedItem tracks the expanded row
 * across these callbacks.
 */
package app.garraria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.push.abo.PushAbo;
import addpush.AddPushClickListener;
import binding.Bindings;
import cancel.EditorCancelListener;
import app.planner.ConfigurableScreen;
import connection.OpenConnectionTask;
import app.connectionservice.ConnectionRequest;
import app.config.AppConfig;
import app.config.ListenerAdapter;
import core.SubscriptionCompleteListener;
import dialogs.PushDialogTask;
import app.loader.RequestConfig;
import app.googlemap.GoogleMapActionHandler;
import app.networkmap.DialogClickListener;
import app.api.Connection;
import app.api.ConnectionList;
import news.RssChannelListScreen;
import news.RssChannelScreen;
import app.push.PushAboEditor;
import app.push.RequestCallback;
import pushlist.PushSection;
import pushsubscription.PushSubscriptionItem;
import pushsubscription.SubscriptionAdapter;
import app.pushmodel.FlagsViewModel;
import app.notification.push.PushAboActions;
import app.pushmodel.SharedViewModel;
import app.pushmodel.PushSubscriptionViewModel;
import app.pushmodel.SwitchStateMapper;
import refresh.RefreshListener;
import notification.alert.ReminderSettings;
import app.rss.FeedResult;
import app.viewmodel.ScopedViewModels;
import sorting.SectionOrder;
import tasks.SubscribeTask;
import app.journey.ui.TreeAdapter;
import app.view.ViewStyles;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.menu.navigationactions.News;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Subscription;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.Comparator;
import java.util.List;

import app.format.Notifier;
import app.format.ViewUtils;

public class PushSubscriptionFragment extends BasePushScreen {

    public static final int DEFAULT_SECTION_INDEX = 0;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView subscriptionList;
    public Button addButton;
    public Switch pauseSwitch;
    public View rootView;
    public SharedViewModel sharedViewModel;
    public PushSubscriptionViewModel subscriptionViewModel;
    public FlagsViewModel flagsViewModel;
    public SubscriptionAdapter sectionAdapter;
    /**
     * Root of the section tree. It is created in onCreate, so it outlives view recreation, and
     * each new adapter from onCreateView is pointed back at it.
     */
    public TreeAdapter.TreeNode selectionList;
    public PushSection<PushAbo> singleSection;
    public PushSection<PushAbo> intervalSection;
    public PushSection<PushAbo> regionsSection;
    public PushSection<PushAbo> journeySection;
    public PushSection<ReminderSettings> reminderSection;
    public PushSection<FeedResult> rssSection;
    /**
     * Used by setSectionVisible, so sections are inserted in SectionOrder's order whatever order
     * they become visible in.
     */
    public final Comparator<TreeAdapter.TreeNode> itemComparator = SectionOrder.COMPARATOR;

    /**
     * Shared behaviour for the four sections whose rows are PushAbo. Every item method casts its
     * argument to PushAbo, so this class must not serve sections with other row types.
     */
    public abstract class BaseSectionCallbacks implements PushSection.SectionCallback {
        public final PushSubscriptionFragment outer = PushSubscriptionFragment.this;

        @Override
        public void onShowOnMap(Object callbackBaseItem) {
            PushAbo ppe = (PushAbo) callbackBaseItem;
            PushAboActions pushActionHandler = new PushAboActions(ppe.getSubscription(), null);
            // The map handler receives the same PushAboActions that prepares the request
            // parameters, so both work on this one subscription.
            pushActionHandler.prepareReqParams(requireContext(), new GoogleMapActionHandler(this, pushActionHandler));
        }

        @Override
        public void onOpenItem(Object callbackBaseItem) {
            PushAbo ppe = (PushAbo) callbackBaseItem;
            PushAboActions pushActionHandler = new PushAboActions(ppe.getSubscription(), null);
            pushActionHandler.onAboClicked(requireActivity(), getNavigation());
        }

        @Override
        public void onDeleteItem(Object callbackBaseItem) {
            PushAbo ppe = (PushAbo) callbackBaseItem;
            String title = requireActivity().getString(R.string.haf_text_push_delete_abo);
            Subscription subscription = ppe.getSubscription();
            // Posted to uiHandler rather than run directly. The task gets the delete-confirmation
            // title and the subscription itself.
            uiHandler.post(new SubscribeTask(PushSubscriptionFragment.this, title, subscription));
        }

        @Override
        public void onToggleItem(Object callbackBaseItem) {
            PushAbo ppe = (PushAbo) callbackBaseItem;
            Subscription subscription = ppe.getSubscription();
            // The number handed to SubscriptionActionTask is passed through unchanged. Toggle uses
            // 2, commuter edits 0, region edits 1, and trip and journey edits both 3.
            runPushAction(new SubscriptionActionTask(PushSubscriptionFragment.this, subscription, 2));
        }

        @Override
        public void onAddClicked() {
            new ConfigurableScreen.Builder().show(getNavigation(), false);
        }

        @Override
        public void onItemsUpdated(List items) {
            updateItems(items);
        }

        @Override
        public void onSelectionCleared(PushSection pushSection) {
            // Dropping the remembered row here means the next populateSection call gets null as
            // the selected item.
            subscriptionViewModel.selectedItem = null;
        }

        @Override
        public void onSectionSelected(PushSection pushSection) {
            // Any newly selected section makes every other PushAbo or reminder section deselect,
            // so at most one of them keeps a selection.
            clearOtherSections(PushSubscriptionFragment.this, pushSection);
        }
    }

    /**
     * Trip rows: records a tracking event before the shared add flow and edits with action number
     * 3.
     */
    public class TripSectionCallbacks extends BaseSectionCallbacks {

        @Override
        public void onAddClicked() {
            Webbug.trackEvent("pushcenter-tripalarm-add-pressed");
            super.onAddClicked();
        }

        @Override
        public void onEditItem(Object callbackBaseItem) {
            PushAbo ppe = (PushAbo) callbackBaseItem;
            Subscription subscription = ppe.getSubscription();
            runPushAction(new SubscriptionActionTask(PushSubscriptionFragment.this, subscription, 3));
        }
    }

    /**
     * Commuter rows: records its own tracking event before the shared add flow and edits with
     * action number 0.
     */
    public class CommuterSectionCallbacks extends BaseSectionCallbacks {

        @Override
        public void onAddClicked() {
            Webbug.trackEvent("pushcenter-commuteralarm-add-pressed");
            super.onAddClicked();
        }

        @Override
        public void onEditItem(Object callbackBaseItem) {

            PushAbo ppe = (PushAbo) callbackBaseItem;
            Subscription subscription = ppe.getSubscription();
            runPushAction(new SubscriptionActionTask(PushSubscriptionFragment.this, subscription, 0));
        }
    }

    /**
     * Journey rows use the same edit action number, 3, as trip rows, and keep the inherited add
     * flow with no tracking event.
     */
    public class JourneySectionCallbacks extends BaseSectionCallbacks {

        @Override
        public void onEditItem(Object callbackBaseItem) {
            PushAbo ppe = (PushAbo) callbackBaseItem;
            Subscription subscription = ppe.getSubscription();
            runPushAction(new SubscriptionActionTask(PushSubscriptionFragment.this, subscription, 3));
        }
    }

    public class RegionSectionCallbacks extends BaseSectionCallbacks {

        @Override
        public void onEditItem(Object callbackBaseItem) {
            PushAbo ppe = (PushAbo) callbackBaseItem;
            Subscription subscription = ppe.getSubscription();
            runPushAction(new SubscriptionActionTask(PushSubscriptionFragment.this, subscription, 1));
        }
    }

    /**
     * RSS rows are FeedResult, not PushAbo, so this class implements SectionCallback directly
     * instead of extending BaseSectionCallbacks, whose casts would fail on a FeedResult.
     */
    public class RssSectionCallbacks implements PushSection.SectionCallback {

        @Override
        public void onItemsUpdated(List items) {
            updateItems(items);
        }

        @Override
        public void onSelectionCleared(PushSection pushSection) {
            subscriptionViewModel.selectedItem = null;
        }

        @Override
        public void onSectionSelected(PushSection pushSection) {
            clearOtherSections(PushSubscriptionFragment.this, pushSection);
        }

        @Override
        public void onShowOnMap(Object callbackBaseItem) {
            FeedResult feedResult = (FeedResult) callbackBaseItem;
        }

        @Override
        public void onOpenItem(Object callbackBaseItem) {
            // Navigation goes by channel id only, so the channel screen is built from the id and
            // not from this FeedResult.
            FeedResult feedResult = (FeedResult) callbackBaseItem;
            ((ScreenNavigation) getNavigation()).navigate(RssChannelScreen.Companion.forChannel(feedResult.channel.getId()), null, 7);
        }

        @Override
        public void onDeleteItem(Object callbackBaseItem) {
            FeedResult feedResult = (FeedResult) callbackBaseItem;
            String title = PushSubscriptionFragment.this.getString(R.string.haf_text_push_delete_abo);
            RssChannel subscription = feedResult.channel;
            // Deletion hands the RssChannel itself to SubscribeTask. createDeleteListener later
            // tells this case apart by its type.
            uiHandler.post(new SubscribeTask(PushSubscriptionFragment.this, title, subscription));
        }

        @Override
        public void onToggleItem(Object callbackBaseItem) {
            FeedResult feedResult = (FeedResult) callbackBaseItem;
        }

        @Override
        public void onEditItem(Object callbackBaseItem) {
            FeedResult feedResult = (FeedResult) callbackBaseItem;
        }

        @Override
        public void onAddClicked() {
            Webbug.trackEvent("pushcenter-newsalarm-add-pressed");
            RssChannelListScreen channelListScreen = new RssChannelListScreen();
            ((ScreenNavigation) getNavigation()).navigate(channelListScreen, News.INSTANCE, 12);
        }
    }

    /**
     * Reminder rows are ReminderSettings. They get their own callbacks, because opening one loads
     * a connection instead of running a subscription action.
     */
    public class ReminderSectionCallbacks implements PushSection.SectionCallback {

        @Override
        public void onItemsUpdated(List items) {
            updateItems(items);
        }

        @Override
        public void onSelectionCleared(PushSection pushSection) {
            subscriptionViewModel.selectedItem = null;
        }

        @Override
        public void onSectionSelected(PushSection pushSection) {
            clearOtherSections(PushSubscriptionFragment.this, pushSection);
        }

        @Override
        public void onShowOnMap(Object callbackBaseItem) {
            ReminderSettings asub = (ReminderSettings) callbackBaseItem;
        }

        @Override
        public void onOpenItem(Object callbackBaseItem) {
            ReminderSettings asub = (ReminderSettings) callbackBaseItem;
            // The editor and the cancel listener share one PushAboEditor. The progress task is
            // posted before start is called, so the progress is requested before any result can
            // arrive at ConnectionCallback.
            PushAboEditor editor = new PushAboEditor(requireContext(), asub);
            Context context = requireContext();
            String title = PushSubscriptionFragment.this.getResources().getString(R.string.haf_push_load_connection);
            EditorCancelListener cancelListener = new EditorCancelListener(editor);
            uiHandler.post(new OpenConnectionTask(PushSubscriptionFragment.this, context, title, cancelListener));
            editor.start(new ConnectionCallback());
        }

        @Override
        public void onDeleteItem(Object callbackBaseItem) {
            ReminderSettings asub = (ReminderSettings) callbackBaseItem;
            String title = requireContext().getString(R.string.haf_text_push_delete_reminder);
            uiHandler.post(new SubscribeTask(PushSubscriptionFragment.this, title, asub));
        }

        @Override
        public void onToggleItem(Object callbackBaseItem) {
            ReminderSettings asub = (ReminderSettings) callbackBaseItem;
        }

        @Override
        public void onEditItem(Object callbackBaseItem) {
            ReminderSettings asub = (ReminderSettings) callbackBaseItem;
            // Reminder edits go through ReminderActionTask with action number 0, separate from the
            // subscription action numbers.
            runPushAction(new ReminderActionTask(PushSubscriptionFragment.this, asub, 0));
        }

        @Override
        public void onAddClicked() {
            Webbug.trackEvent("pushcenter-hoponoffalarm-add-pressed");
            // Same add flow as the PushAbo sections, with its own tracking event.
            new ConfigurableScreen.Builder().show(getNavigation(), false);
        }
    }

    /**
     * Receives the outcome of a reminder's PushAboEditor. Both outcomes first hide the progress
     * that onOpenItem started.
     */
    public class ConnectionCallback implements PushAboEditor.Listener {

        @Override
        public void onResult(Connection connection, ConnectionList connections, ConnectionRequest params, Subscription subscription) {
            hideProgress();
            ConnectionDetailsScreen connectionDetails;
            ConnectionDetailsScreen.ConnectionDetailsBuilder builder = new ConnectionDetailsScreen.ConnectionDetailsBuilder(connection);
            // The whole connection list goes along, so the details screen gets the chosen
            // connection together with its journey list.
            builder.journey = connections;
            // The details screen refreshes through its own request service (DetailsRequest).
            builder.detailsRequest = null;
            connectionDetails = builder.build();
            ((ScreenNavigation) getNavigation()).navigate(connectionDetails, Push.INSTANCE, 7);
        }

        @Override
        public void onEmpty() {
            hideProgress();
            // With no connection found, the user gets the load-failed message instead of a details
            // screen.
            showError(getResources().getString(R.string.haf_push_load_failed));
        }

    }

    /**
     * Progress and cancel handling for one request. onStart posts a PushDialogTask that gets this
     * object, and cancelling it cancels the RequestConfig, if one was given, and hides the
     * progress. Success and error both hide the progress, and an error also shows its text through
     * Notifier.
     */
    public class LoadingCancelListener implements RequestCallback, DialogInterface.OnCancelListener {
        public final RequestConfig callback;

        public LoadingCancelListener(RequestConfig callback) {
            this.callback = callback;
        }

        @Override
        public void onError(CharSequence error) {
            PushSubscriptionFragment.this.hideProgress();
            Notifier.show(getContext(), error);
        }

        @Override
        public void onSuccess() {
            PushSubscriptionFragment.this.hideProgress();
        }

        @Override
        public void onStart() {
            uiHandler.post(new PushDialogTask(PushSubscriptionFragment.this, this));
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if(callback != null) {
                callback.cancel();
            }
            PushSubscriptionFragment.this.hideProgress();
        }
    }

    /**
     * Behaves exactly like LoadingCancelListener: onStart posts a PushDialogTask with this object,
     * success and error hide the progress, and cancel stops the RequestConfig when present.
     */
    public class LoadingCallback implements RequestCallback, DialogInterface.OnCancelListener {
        public final RequestConfig callback;

        public LoadingCallback(RequestConfig callback) {
            this.callback = callback;
        }

        @Override
        public void onError(CharSequence error) {
            PushSubscriptionFragment.this.hideProgress();
            Notifier.show(getContext(), error);
        }

        @Override
        public void onSuccess() {
            PushSubscriptionFragment.this.hideProgress();
        }

        @Override
        public void onStart() {
            uiHandler.post(new PushDialogTask(PushSubscriptionFragment.this, this));
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if(callback != null) {
                callback.cancel();
            }
            hideProgress();
        }
    }

    // Deselects every section except the given one; the RSS section is left as it is.
    public static void clearOtherSections(PushSubscriptionFragment fragment, PushSection pushSection) {
        if (fragment.singleSection != pushSection) {
            fragment.singleSection.deselect();
        }
        if (fragment.intervalSection != pushSection) {
            fragment.intervalSection.deselect();
        }
        if (fragment.regionsSection != pushSection) {
            fragment.regionsSection.deselect();
        }
        if (fragment.journeySection != pushSection) {
            fragment.journeySection.deselect();
        }
        if (fragment.reminderSection != pushSection) {
            fragment.reminderSection.deselect();
        }
    }

    /**
     * Refreshes changed rows in place instead of rebuilding the list. indexOf matches by equals in
     * the adapter's flat list, and rows not in that list, such as those of a collapsed or hidden
     * section, give -1 and are skipped. An expanded item becomes the selected one. If items 1 and
     * 3 of a batch are both expanded, selectedItem ends as item 3, since the last match wins.
     */
    public void updateItems(List<PushSubscriptionItem> items) {
        for(PushSubscriptionItem item : items) {
            SubscriptionAdapter adapter = sectionAdapter;
            int indexOfItem = adapter.flatItems.indexOf(item);
            if (indexOfItem >= 0) {
                adapter.notifyItemChanged(indexOfItem);
            }
            if(item.expanded) {
                subscriptionViewModel.selectedItem = item;
            }
        }
    }

    public final <T> void populateSection(PushSection<T> section, List<T> contents) {
        // The add button's listener is set again on every call, so it is in place once any section
        // has been filled.
        addButton.setOnClickListener(new AddPushClickListener(this));
        // The view model's selectedItem goes in with the new contents.
        section.setItems(contents, subscriptionViewModel.selectedItem);
        // the header row shows whether the section has rows
        int headerIndex = sectionAdapter.flatItems.indexOf(section);
        if (headerIndex >= 0) {
            sectionAdapter.notifyItemChanged(headerIndex);
        }
    }

    /**
     * Shows or hides a whole section under the root. Showing inserts at position 0 and lets the
     * comparator place it, with the root locked during the insert. Hiding tolerates a root with no
     * child list yet, and it notifies only when the section was actually removed, so hiding an
     * absent section causes no redraw.
     */
    public final void setSectionVisible(boolean enabled, PushSection<?> section) {
        if(enabled) {
            TreeAdapter.TreeNode node = selectionList;
            Comparator<TreeAdapter.TreeNode> comparator = this.itemComparator;
            synchronized (node) {
                node.addChild(section, 0, comparator);
            }
        } else {
            TreeAdapter.TreeNode node = selectionList;
            List<TreeAdapter.TreeNode> children = node.children;
            if (children != null && children.remove(section)) {
                node.notifyChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken from the activity's ViewModelProvider, so every fragment of that activity gets the
        // same SharedViewModel instance.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        subscriptionViewModel = ScopedViewModels.of(this).get(PushSubscriptionViewModel.class);
        flagsViewModel = ScopedViewModels.of(this).get(FlagsViewModel.class);
        super.onCreate(savedInstanceState);
        setTitle(R.string.haf_nav_title_push);
        // Subscription-complete results posted under this key reach a SubscriptionCompleteListener
        // bound to this fragment.
        FragmentResultManager.INSTANCE.setResultListener("pushSubscriptionListScreen.subscriptionComplete", this, new SubscriptionCompleteListener(this));
        selectionList = new TreeAdapter.TreeNode(0, null);
        // The five arguments are: the header text, the add-row text, an add listener and the row
        // callbacks. The last one is an index that also matches the SectionAddListener's number,
        // running 0 for trips to 5 for RSS.
        singleSection = new PushSection<>(
                requireContext().getString(R.string.haf_header_single_push),
                requireContext().getString(R.string.haf_push_add_trip_alarm),
                new SectionAddListener(this, 0),
                new TripSectionCallbacks(),
                0);
        intervalSection = new PushSection<>(
                requireContext().getString(R.string.haf_header_interval_push),
                requireContext().getString(R.string.haf_push_add_commuter_alarm),
                new SectionAddListener(this, 1),
                new CommuterSectionCallbacks(),
                1);
        reminderSection = new PushSection<>(
                requireContext().getString(R.string.haf_header_reminder),
                requireContext().getString(R.string.haf_push_add_reminder),
                new SectionAddListener(this, 2),
                new ReminderSectionCallbacks(),
                2);
        // The regions section is the only one built without add-row text.
        regionsSection = new PushSection<>(
                requireContext().getString(R.string.haf_header_regions),
                null,
                new SectionAddListener(this, 3),
                new RegionSectionCallbacks(), 3);
        journeySection = new PushSection<>(
                requireContext().getString(R.string.haf_header_journey_push),
                requireContext().getString(R.string.haf_push_add_journey_alarm),
                new SectionAddListener(this, 4),
                new JourneySectionCallbacks(),
                4);
        rssSection = new PushSection<>(requireContext().getString(R.string.haf_header_rss_push),
                requireContext().getString(R.string.haf_push_add_rss_push),
                new SectionAddListener(this, 5),
                new RssSectionCallbacks(),
                5);
    }

    @Override
    public void onPause() {
        super.onPause();
        PushSubscriptionViewModel viewModel = subscriptionViewModel;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(viewModel.getApplication());
        BroadcastReceiver receiver = viewModel.updateReceiver;
        // The guard covers a pause with no receiver stored. Clearing the field afterwards leaves
        // onResume to register a fresh receiver.
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        viewModel.updateReceiver = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        PushSubscriptionViewModel viewModel = subscriptionViewModel;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(viewModel.getApplication());
        // A new receiver is made on each resume and stored in the view model, so onPause can
        // unregister exactly this instance.
        BroadcastReceiver receiver = viewModel.createUpdateReceiver();
        broadcastManager.registerReceiver(receiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        viewModel.updateReceiver = receiver;
        Webbug.trackScreen(requireActivity(), "pushcenter-main");
        // A reload runs on every resume, so changes made on other screens show up on return.
        subscriptionViewModel.reload(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_subscriptions, container, false);
        pauseSwitch = rootView.findViewById(R.id.push_global_pause_switch);

        // With the key absent, the default true keeps the pause switch hidden. It only shows when
        // the config sets the key to false.
        ViewUtils.setVisible(pauseSwitch,
                !AppConfig.current.getBoolean("PUSH_HIDE_GLOBAL_PUSH_PAUSE", true)
        );

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        // Swipe refresh is turned on or off only by the global pull-to-refresh setting.
        swipeRefresh.setEnabled(AppConfig.current.isPullToRefreshEnabled());
        ViewStyles.styleRefreshLayout(swipeRefresh);

        subscriptionList = rootView.findViewById(R.id.list_subscriptions);
        addButton = rootView.findViewById(de.talnolor.android.R.id.zvv_button_add_push);

        sharedViewModel.tabbed.observe(getViewLifecycleOwner(), new PushScreenObserver(this, 0));

        sectionAdapter = new SubscriptionAdapter(new ListenerAdapter((subscriptionList)));
        subscriptionList.setAdapter(sectionAdapter);
        // The adapter is given the tree root built in onCreate, so a recreated view shows the same
        // sections.
        sectionAdapter.setRoot(selectionList, false);

        // Each LiveData is given its own variant number, from 1 to 4 and 7 to 14. Numbers 5 and 6
        // go to the changedItems and globalPause observers below, and 0 to the tabbed observer.
        PushScreenObservers.observe(this, 7, subscriptionViewModel.singleAbos, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 8, subscriptionViewModel.intervalAbos, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 9, subscriptionViewModel.reminderAbos, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 10, subscriptionViewModel.regionAbos, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 11, subscriptionViewModel.rssAbos, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 12, subscriptionViewModel.journeyAbos, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 13, subscriptionViewModel.singleVisible, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 14, subscriptionViewModel.intervalVisible, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 1, subscriptionViewModel.reminderVisible, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 2, subscriptionViewModel.regionVisible, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 3, subscriptionViewModel.journeyVisible, getViewLifecycleOwner());
        PushScreenObservers.observe(this, 4, subscriptionViewModel.rssVisible, getViewLifecycleOwner());

        subscriptionViewModel.changedItems.observe(getViewLifecycleOwner(), new PushScreenObserver(this, 5));

        // The switch is fed through two paths: bindSwitch gets globalPause mapped by
        // SwitchStateMapper, and bindChecked gets the raw globalPause value.
        bindSwitch(
                pauseSwitch,
                Transformations.map(subscriptionViewModel.globalPause, SwitchStateMapper.INSTANCE)
        );
        if (pauseSwitch != null) {
            Bindings.bindChecked(pauseSwitch, getViewLifecycleOwner(), subscriptionViewModel.globalPause);
        }
        subscriptionViewModel.globalPause.observe(getViewLifecycleOwner(), new PushScreenObserver(this, 6));

        View noSubscriptionsText = rootView.findViewById(R.id.push_text_no_subscriptions);
        if (noSubscriptionsText != null) {
            // The no-subscriptions text follows noSubscriptions only when the layout has that
            // view.
            Bindings.bindVisible(noSubscriptionsText, getViewLifecycleOwner(), subscriptionViewModel.noSubscriptions);
        }

        // The refresh listener is set last, after every observer is in place.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        return rootView;
    }

    /** Deletes the subscription, RSS channel or reminder after the user confirmed it. */
    @Override
    public DialogInterface.OnClickListener createDeleteListener(Object item) {
        // RssChannel rows come from the RSS section and Subscription rows from the PushAbo
        // sections. Any other value is cast to ReminderSettings, which throws ClassCastException
        // for a different type. A null item passes both instanceof tests and is handed on as a
        // null reminder.
        if (item instanceof Subscription) {
            return new DialogClickListener(this, (Subscription) item);
        } else if (item instanceof RssChannel) {
            return new DialogClickListener(this, (RssChannel) item);
        }
        return new DialogClickListener(this, (ReminderSettings) item);
    }
}
