/*
 * Carries out one operation of the connection details screen, chosen by an integer action code
 * fixed at construction, by reading and writing the screen's fields directly. Several codes create
 * more instances of this class with other codes: code 4 refreshes the view and queues code 5 on
 * BackgroundTasks.executor, which reports back through AppUtils.runOnUiThread, and code 6 builds
 * the push dialog entries, each tied to a later code such as 8 to 14. Codes share state only
 * through the screen, for example the subscriptionMessage that code 4 writes and codes 4 and 7
 * read, and the animating flag that gates codes 2 and 3.
 */
package app.connection.details;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import notification.alert.ReminderSettings;
import app.base.BaseScreen;
import app.config.AppConfig;
import app.util.CursorColumns;
import androidx.room.RoomSQLiteQuery;
import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.PushEvent;
import de.talnolor.data.Subscription;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.utils.AppUtils;
import app.networkmap.DismissClickListener;
import app.favorites.SharedStore;
import app.format.BackgroundTasks;
import app.format.Notifier;
import app.format.TextFormat;
import app.format.ViewUtils;
import app.journey.ErrorMessages;
import androidx.fragment.app.FragmentTransaction;
import app.api.Connection;
import app.api.ConnectionConverters;
import app.api.ConnectionUtils;
import app.api.ExtendedJourney;
import app.api.IndividualSection;
import app.api.JourneySection;
import navigation.NavigationUtils;
import app.push.abo.Favorites;
import app.push.abo.PushAboDao;
import dialogs.PushDialogTask;
import androidx.room.util.DBUtil;
import reminder.ReminderManager;
import screens.ReminderSettingsScreen;
import screens.SubscriptionCompleteScreen;
import app.share.MailShareAction;
import app.sot.SotView;
import helpers.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ConnectionDetailsTask implements Runnable {

    public final int action;
    public final ConnectionDetailsScreen screen;

    /**
     * Any int is accepted; codes that run() does not name, such as 17, fall to its default branch,
     * which opens the subscription-complete screen.
     */
    public ConnectionDetailsTask(ConnectionDetailsScreen screen, int action) {
        this.action = action;
        switch (action) {
            default:
                this.screen = screen;
                return;
        }
    }

    @Override
    public final void run() {
        // Each action code selects one operation on the details screen
        switch (this.action) {
            case 0:
                this.screen.stopRefreshing();
                return;
            case 1: {
                ConnectionDetailsScreen detailsScreen = this.screen;
                ErrorMessages.show(detailsScreen.requireContext(), new MailShareAction(detailsScreen.connection));
                return;
            }
            case 2:
                // While a map transition is marked as running, the press is ignored so opening and
                // closing cannot overlap.
                if (!this.screen.animating) {
                    Webbug.trackEvent("map-pressed");
                    if (this.screen.navigateEnabled) {
                        // Disabling the map action first keeps it from being used again while
                        // navigateToMap runs.
                        this.screen.showMapAction.setEnabled(false);
                        this.screen.navigateToMap();
                    } else {
                        this.screen.showMap(true);
                    }
                }
                return;
            case 3:
                if (!this.screen.animating) {
                    BaseScreen mapScreen = this.screen.mapScreen;
                    if (mapScreen != null) {
                        // The listener is cleared before removal so the map screen being removed
                        // keeps no callback into this details screen.
                        this.screen.mapScreen.mapReadyListener = null;
                    }
                    FragmentManager childFragmentManager = this.screen.getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out);
                    // The removal is committed, not run at once, and the fade animations set just
                    // above apply to it.
                    transaction.remove(this.screen.mapScreen);
                    transaction.commit();
                    // Without a detail container only the map is removed, and the sticky header is
                    // not touched either.
                    if (this.screen.detailContainer != null) {
                        this.screen.detailContainer.setVisibility(View.VISIBLE);
                        Animation loadAnimation = AnimationUtils.loadAnimation(this.screen.getContext(), R.anim.haf_fade_in);
                        loadAnimation.setAnimationListener(this.screen.new MapOpenAnimationListener());
                        this.screen.detailContainer.startAnimation(loadAnimation);
                        View view = this.screen.stickyContainer;
                        // The sticky header fades back in only if it is currently visible. A hidden
                        // header stays hidden.
                        if (view != null && view.getVisibility() == View.VISIBLE) {
                            Animation stickyAnimation = AnimationUtils.loadAnimation(this.screen.getContext(), R.anim.haf_fade_in);
                            stickyAnimation.setAnimationListener(this.screen.new VisibilityAnimationListener(true));
                            this.screen.stickyContainer.startAnimation(stickyAnimation);
                        }
                    }
                    ScreenUtils.updateBackButton(this.screen.requireActivity(), this.screen.showsBackButton());
                    // The flag is set even when no fade was started and blocks codes 2 and 3;
                    // nothing in this class clears it.
                    this.screen.animating = true;
                }
                return;
            // Refreshes the parts of the details view that depend on the connection, its push and
            // reminder state and the config, one block after another; most blocks skip a view that
            // is null.
            case 4: {
                SotView sotView = this.screen.soTHintHolder;
                if (sotView != null && sotView.view != null) {
                    // The hint is hidden when there is no SoT, no departure time, or it was not
                    // requested and has no operator info; a requested SoT with a departure time
                    // shows even without operator info.
                    if (sotView.sot == null || sotView.sot.getDepartureTime() == null || (!sotView.sotInfo.sotRequest && sotView.sot.getOperatorInfo() == null)) {
                        sotView.view.setVisibility(View.GONE);
                    } else {
                        sotView.view.setVisibility(View.VISIBLE);
                        sotView.updateHeader();
                        TextView textView = (TextView) sotView.view.findViewById(de.talnolor.common.R.id.sot_date);
                        // The date line reads as the date label, a comma and the time, both taken
                        // from the same departure time.
                        textView.setText(TextFormat.dateLabel(sotView.view.getContext(), sotView.sot.getDepartureTime()) + ", " + TextFormat.formatTime(sotView.view.getContext(), sotView.sot.getDepartureTime()));
                        sotView.updatePosition();
                        sotView.hideTopDivider();
                    }
                }
                SwipeRefreshLayout swipeRefreshLayout = this.screen.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    // Pull-to-refresh needs both the config switch and the screen's own refresh
                    // rule; either one false turns it off.
                    swipeRefreshLayout.setEnabled(AppConfig.instance.isSwipeRefreshEnabled() && this.screen.shouldShowRefreshAction());
                }
                // The plain header view is filled only when there is no journey or the config has
                // no journey header; otherwise it is left as it is.
                if (this.screen.journey == null || !AppConfig.instance.useJourneyHeader()) {
                    ConnectionView connectionView = this.screen.headerConnectionView;
                    if (connectionView != null) {
                        connectionView.setConnection(this.screen.journey, this.screen.connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
                    }
                }
                QuickactionView quickactionView = this.screen.quickactions;
                if (quickactionView != null) {
                    quickactionView.setSaveButtonState(SharedStore.isSaved(this.screen.connection));
                    ConnectionDetailsScreen detailsScreen = this.screen;
                    Connection connection = detailsScreen.connection;
                    View rootView = detailsScreen.rootView;
                    // The push block runs only when isPushModeEnabled passes for
                    // Integer.MAX_VALUE, and it sets the subscriptionDisabled and
                    // subscriptionMessage fields read further down.
                    if (AppConfig.instance.isPushModeEnabled(Integer.MAX_VALUE)) {
                        // In push section mode 2 the message lists the journeys that cannot be
                        // subscribed; in any other mode it lists those that can, found again
                        // through the recorded section indices.
                        boolean listUnsubscribable = AppConfig.instance.getPushSectionMode() == 2;
                        LinkedList unsubscribable = new LinkedList();
                        LinkedList journeyIndices = new LinkedList();
                        int journeyCount = 0;
                        // Only ExtendedJourney sections count as journeys; each raises
                        // journeyCount, and the unsubscribable ones are kept for the message and
                        // for comparing counts.
                        for (int index = 0; index < connection.getSectionCount(); index++) {
                            if (connection.getSection(index) instanceof ExtendedJourney) {
                                journeyCount++;
                                if (!listUnsubscribable) {
                                    journeyIndices.add(Integer.valueOf(index));
                                }
                                if (!connection.getSection(index).isSubscribable()) {
                                    unsubscribable.add((ExtendedJourney) connection.getSection(index));
                                }
                            }
                        }
                        // Reset on every refresh, so a connection that was disabled before is
                        // judged again.
                        this.screen.subscriptionDisabled = false;
                        // With subscription hints off, at least one journey and a connection
                        // context, no state message is shown and subscription stays enabled.
                        if (AppConfig.instance.showSubscriptionHints() || journeyCount <= 0 || this.screen.connectionContext == null) {
                            // Subscription is disabled when push mode 1 or 2 is on and either
                            // there is no connection context or, without replanning, every journey
                            // is unsubscribable; two journeys, both unsubscribable, no replan and
                            // a context give 2 == 2, so the else branch runs.
                            if (!AppConfig.instance.isPushModeEnabled(1) && !AppConfig.instance.isPushModeEnabled(2)
                                    || (this.screen.isReplanAvailable() || journeyCount != unsubscribable.size()) && this.screen.connectionContext != null) {
                                // With no unsubscribable journey no message is shown and
                                // subscriptionMessage is not written.
                                if (!unsubscribable.isEmpty()) {
                                    if (listUnsubscribable) {
                                        StringBuilder sb = new StringBuilder();
                                        for (int index = 0; index < unsubscribable.size(); index++) {
                                            ExtendedJourney extendedJourney = (ExtendedJourney) unsubscribable.get(index);
                                            String destination = extendedJourney.getDestination();
                                            if (!TextUtils.isEmpty(destination)) {
                                                // The direction phrase is added only for a non-empty
                                                // destination, so a journey without one shows just
                                                // its name.
                                                destination = " " + this.screen.requireContext().getString(de.talnolor.common.R.string.haf_title_stationlist_direction) + " " + destination;
                                            } else {
                                                destination = "";
                                            }
                                            sb.append(extendedJourney.getName());
                                            sb.append(destination);
                                            sb.append(", ");
                                        }
                                        // The trailing separator is cut: for journey A without
                                        // destination and journey B to D the text grows to "A, B
                                        // <direction> D, " and becomes "A, B <direction> D".
                                        if (sb.length() >= 2) {
                                            sb = new StringBuilder(sb.subSequence(0, sb.length() - 2));
                                        }
                                        this.screen.showSubscriptionState(rootView, this.screen.requireContext().getString(R.string.haf_connection_subscription_sub_negative, sb.toString()), R.drawable.haf_subscription);
                                        // Stored for the push button state below and for the
                                        // confirmation dialog of code 7.
                                        this.screen.subscriptionMessage = sb.toString();
                                    } else {
                                        StringBuilder names = new StringBuilder();
                                        // Only indices recorded in the loop above are read, and
                                        // each section is checked again for being a subscribable
                                        // ExtendedJourney.
                                        for (int index = 0; index < journeyIndices.size(); index++) {
                                            JourneySection section = connection.getSection((Integer) journeyIndices.get(index));
                                            if ((section instanceof ExtendedJourney) && section.isSubscribable()) {
                                                names.append(section.getName());
                                                names.append(", ");
                                            }
                                        }
                                        // Cutting two characters drops the last ", "; when no name
                                        // was added the builder stays empty.
                                        StringBuilder trimmed = new StringBuilder(names.length() >= 2 ? names.subSequence(0, names.length() - 2) : names);
                                        this.screen.showSubscriptionState(rootView, rootView.getContext().getString(R.string.haf_connection_subscription_sub, trimmed.toString()), R.drawable.haf_subscription);
                                        this.screen.subscriptionMessage = trimmed.toString();
                                    }
                                }
                            } else {
                                this.screen.subscriptionDisabled = true;
                                this.screen.showSubscriptionState(rootView, rootView.getContext().getString(de.talnolor.common.R.string.haf_connection_subscription_disabled), R.drawable.haf_subscription_disabled);
                            }
                        }
                    }
                    // The push button stays usable if subscription is not disabled, or if
                    // reminders are on for a connection that is not individual-only; only when
                    // both fail is it marked unavailable.
                    if (!this.screen.subscriptionDisabled || (AppConfig.instance.isReminderEnabled() && !this.screen.isIndividualOnly())) {
                        this.screen.quickactions.setPushButtonUnavailable(false);
                        // Sections mode is on whenever a subscription message is stored.
                        this.screen.quickactions.setPushButtonInSections(this.screen.subscriptionMessage != null);
                        // The subscription and reminder lookups of code 5 run on the executor and
                        // report back through RefreshStateTask.
                        BackgroundTasks.executor.execute(new ConnectionDetailsTask(this.screen, 5));
                        View findViewById = this.screen.rootView.findViewById(de.talnolor.common.R.id.subscription_state_message);
                        if (findViewById != null) {
                            findViewById.setVisibility(View.GONE);
                        }
                    } else {
                        this.screen.quickactions.setPushButtonUnavailable(true);
                    }
                    NavigationManagerProvider.register(this.screen, new NavigateListener(this.screen, 1));
                    ConnectionDetailsScreen.QuickactionState quickactionState = this.screen.quickactionState;
                    Connection currentConnection = this.screen.connection;
                    // backWhenMap is true only for an existing connection that NavigationUtils
                    // does not report as active.
                    quickactionState.backWhenMap = currentConnection != null && !NavigationUtils.isActive(currentConnection);
                    this.screen.quickactions.updateState(this.screen.quickactionState);
                }
                if (this.screen.offlineText != null) {
                    // The offline hint also shows during auto refresh.
                    boolean showOffline = this.screen.isOfflineConnection() || this.screen.autoRefresh;
                    this.screen.offlineText.setVisibility(showOffline ? View.VISIBLE : View.GONE);
                    if (showOffline) {
                        this.screen.offlineText.setText(TextFormat.offlineHint(this.screen.getContext(), this.screen.referenceTime));
                    }
                }
                // The lower message list is only made visible here and never hidden, while the
                // upper list and its divider follow the header adapter both ways.
                CustomListView lowerMessageList = (CustomListView) this.screen.rootView.findViewById(de.talnolor.common.R.id.rt_lower_message_list);
                if (lowerMessageList != null && this.screen.headerAdapter.getCount() > 0) {
                    lowerMessageList.setVisibility(View.VISIBLE);
                }
                CustomListView upperMessageList = (CustomListView) this.screen.rootView.findViewById(R.id.rt_upper_message_list);
                View upperDivider = this.screen.rootView.findViewById(de.talnolor.common.R.id.rt_upper_message_list_divider);
                if (upperMessageList != null && this.screen.headerAdapter.getCount() > 0) {
                    upperMessageList.setVisibility(View.VISIBLE);
                    if (upperDivider != null) {
                        upperDivider.setVisibility(View.VISIBLE);
                    }
                } else if (upperMessageList != null) {
                    upperMessageList.setVisibility(View.GONE);
                    if (upperDivider != null) {
                        upperDivider.setVisibility(View.GONE);
                    }
                }
                boolean showAlternatives;
                // Alternatives need an online connection with an alternatives index of zero or
                // more.
                if (this.screen.connection != null && !this.screen.isOfflineConnection() && ConnectionUtils.findAlternativesIndex(this.screen.connection) >= 0) {
                    // DETAILS_SHOW_ALTERNATIVES_BUTTON: 2 always shows the button, 1 shows it only
                    // when the problem state is neither NOINFO nor INTIME, and 0 (the default) or
                    // any other value hides it.
                    int mode = AppConfig.instance.properties.getInt("DETAILS_SHOW_ALTERNATIVES_BUTTON", 0);
                    showAlternatives = mode != 1 ? mode == 2
                            : this.screen.connection.getProblemState() != TalnolorDataTypes.ProblemState.NOINFO
                            && this.screen.connection.getProblemState() != TalnolorDataTypes.ProblemState.INTIME;
                } else {
                    showAlternatives = false;
                }
                ViewUtils.setVisible(this.screen.alternativesButton, showAlternatives);
                return;
            }
            // Checks whether the connection has a push subscription or any reminder; either
            // counts, and the combined flag goes to RefreshStateTask with code 1 through
            // AppUtils.runOnUiThread.
            case 5: {
                ConnectionDetailsScreen detailsScreen = this.screen;
                boolean subscribed = Favorites.getInstance().hasSubscription(detailsScreen.connection);
                boolean hasReminders = ReminderManager.getInstance(detailsScreen.getContext()).hasReminders(detailsScreen.connection);
                AppUtils.runOnUiThread(new RefreshStateTask(detailsScreen, subscribed || hasReminders, 1));
                return;
            }
            case 6: {
                ConnectionDetailsScreen detailsScreen = this.screen;
                // A null result means no subscription is selected, so the list offers setting up
                // alerts; otherwise it offers deleting the subscription and viewing its messages.
                Subscription selected = detailsScreen.resolveSelectedJourney();
                ArrayList actions = new ArrayList();
                AppConfig appConfig = AppConfig.current;
                Context context = detailsScreen.requireContext();
                // the alerts are set for the device's push user, registered first when it has none
                PushRegistrationHandler.getInstance().registerIfMissing(context);
                boolean pushEnabled = appConfig.isPushModeEnabled(1);
                if (selected == null) {
                    // Entries are added in this order, and PUSH_HIDE_SINGLE_PUSH_OPTIONS removes
                    // only the individual settings entry, not the alert entry.
                    if (pushEnabled) {
                        actions.add(new ConnectionDetailsScreen.LabeledAction(context.getString(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert), new ConnectionDetailsTask(detailsScreen, 8)));
                        if (!appConfig.getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false)) {
                            actions.add(new ConnectionDetailsScreen.LabeledAction(context.getString(de.talnolor.common.R.string.haf_pushdialog_individual_alert_settings), new ConnectionDetailsTask(detailsScreen, 9)));
                        }
                    }
                    // The commuter alert entry needs both the config switch and screen support,
                    // and does not depend on push mode 1.
                    if (appConfig.isCommuterAlertEnabled() && detailsScreen.supportsCommuterAlert()) {
                        actions.add(new ConnectionDetailsScreen.LabeledAction(context.getString(de.talnolor.common.R.string.haf_pushdialog_set_commuter_alert), new ConnectionDetailsTask(detailsScreen, 10)));
                    }
                } else {
                    if (pushEnabled) {
                        actions.add(new ConnectionDetailsScreen.LabeledAction(context.getString(de.talnolor.common.R.string.haf_pushdialog_delete_connection_alert), new ConnectionDetailsTask(detailsScreen, 11)));
                        if (!appConfig.getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false)) {
                            // Individual settings for an existing subscription go through
                            // ConnectionActionTask, which passes the subscription's id, while code
                            // 9 passes null.
                            actions.add(new ConnectionDetailsScreen.LabeledAction(context.getString(de.talnolor.common.R.string.haf_pushdialog_individual_alert_settings), new ConnectionActionTask(detailsScreen, selected, 0)));
                        }
                    }
                    if (appConfig.isCommuterAlertEnabled() && detailsScreen.supportsCommuterAlert()) {
                        actions.add(new ConnectionDetailsScreen.LabeledAction(context.getString(de.talnolor.common.R.string.haf_pushdialog_set_commuter_alert), new ConnectionDetailsTask(detailsScreen, 12)));
                    }
                    // The message entry needs push mode 1 with PUSH_HIDE_SINGLE_PUSH_MESSAGES off;
                    // its label carries the count of stored events.
                    if (pushEnabled && !appConfig.getBoolean("PUSH_HIDE_SINGLE_PUSH_MESSAGES", false)) {
                        // Loads the push events stored for the selected subscription
                        Favorites favorites = Favorites.getInstance();
                        String id = selected.getId();
                        PushAboDao dao = (PushAboDao) favorites.dao;
                        // IS rather than = lets the same statement match rows whose aboId is NULL
                        // when the subscription has no id.
                        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM push_event WHERE aboId IS ?", 1);
                        if (id == null) {
                            query.bindNull(1);
                        } else {
                            query.bindString(1, id);
                        }
                        // Room's check that this blocking read is not made inside a suspending
                        // transaction.
                        dao.database.assertNotSuspendingTransaction();
                        Cursor cursor = DBUtil.query(dao.database, query, false, null);
                        ArrayList events;
                        try {
                            // Column positions are looked up once by name before any row is read.
                            int idColumn = CursorColumns.indexOrThrow(cursor, "id");
                            int timestampColumn = CursorColumns.indexOrThrow(cursor, "timestamp");
                            int aboIdColumn = CursorColumns.indexOrThrow(cursor, "aboId");
                            int receivedColumn = CursorColumns.indexOrThrow(cursor, "received");
                            int messageColumn = CursorColumns.indexOrThrow(cursor, "message");
                            events = new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                // A NULL received or timestamp column is passed on as null rather
                                // than read as 0.
                                PushEvent event = new PushEvent(cursor.getString(aboIdColumn),
                                        ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(receivedColumn) ? null
                                                : Long.valueOf(cursor.getLong(receivedColumn))),
                                        cursor.getString(messageColumn));
                                event.setId(cursor.getInt(idColumn));
                                event.setTimestamp(ConnectionConverters.myCalendarFromTimestamp(cursor.isNull(timestampColumn) ? null
                                        : Long.valueOf(cursor.getLong(timestampColumn))));
                                events.add(event);
                            }
                        } finally {
                            // The cursor is closed and the query released even when reading a row
                            // throws.
                            cursor.close();
                            query.release();
                        }
                        // Only the number of events is used; three stored events give the label
                        // text followed by " [3]".
                        actions.add(new ConnectionDetailsScreen.LabeledAction(context.getString(de.talnolor.common.R.string.haf_pushdialog_show_messages)
                                + " [" + events.size() + "]", new ConnectionActionTask(detailsScreen, selected, 1)));
                    }
                }
                // Reminder entries depend only on the reminder switch: delete when the connection
                // already has reminders, set otherwise.
                if (appConfig.isReminderEnabled()) {
                    if (ReminderManager.getInstance(context).hasReminders(detailsScreen.connection)) {
                        actions.add(new ConnectionDetailsScreen.LabeledAction(context.getString(de.talnolor.common.R.string.haf_pushdialog_delete_reminders), new ConnectionDetailsTask(detailsScreen, 13)));
                    } else {
                        actions.add(new ConnectionDetailsScreen.LabeledAction(context.getString(de.talnolor.common.R.string.haf_pushdialog_set_change_reminder), new ConnectionDetailsTask(detailsScreen, 14)));
                    }
                }
                // The finished list is handed to PushDialogTask through AppUtils.runOnUiThread.
                AppUtils.runOnUiThread(new PushDialogTask(detailsScreen, actions));
                return;
            }
            case 7:
                // A message stored by code 4 is first confirmed in a dialog whose OK goes to
                // ConnectionDetailsDialogListener with code 0 and whose cancel only dismisses;
                // without one the connection is exported directly.
                if (this.screen.subscriptionMessage != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.requireContext());
                    builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
                    builder.setMessage(TextFormat.subscriptionText(this.screen.requireContext(), this.screen.subscriptionMessage));
                    builder.setPositiveButton(R.string.haf_ok, new ConnectionDetailsDialogListener(this.screen, 0));
                    builder.setNegativeButton(R.string.haf_cancel, DismissClickListener.DISMISS_ONLY);
                    builder.show();
                } else {
                    this.screen.exportConnection();
                }
                return;
            case 8:
                this.screen.showPushAlert();
                return;
            case 9:
                // null stands for no existing subscription, unlike ConnectionActionTask, which
                // passes the selected subscription's id.
                this.screen.subscribeConnectionAlert(null);
                return;
            case 10:
                // Codes 10 and 12 make the same call; only the dialog branch that creates them
                // differs.
                ConnectionDetailsScreen.showCommuterAlert(this.screen);
                return;
            case 11: {
                ConnectionDetailsScreen detailsScreen = this.screen;
                // The progress dialog is built here with the screen's context and handed to
                // PushDialogTask on the executor.
                ProgressDialog progressDialog = new ProgressDialog(detailsScreen.requireContext());
                BackgroundTasks.executor.execute(new PushDialogTask(detailsScreen, progressDialog));
                return;
            }
            case 12:
                ConnectionDetailsScreen.showCommuterAlert(this.screen);
                return;
            case 13: {
                // A stored reminder is updated with false; commit and refreshUi run even when none
                // is found.
                ReminderSettings settings = ReminderManager.getInstance(this.screen.requireContext()).getReminder(this.screen.connection);
                if (settings != null) {
                    this.screen.tariffViewModel.updateReminder(settings, false);
                }
                this.screen.tariffViewModel.commit();
                this.screen.refreshUi();
                return;
            }
            case 14:
                // Expired connections get a short notice, individual-only ones a dialog, and only
                // the rest open the reminder settings.
                if (this.screen.isExpired(this.screen.connection)) {
                    Notifier.show(this.screen.requireContext(), de.talnolor.common.R.string.haf_navigation_reminder_expiration_message, 0);
                } else if (this.screen.isIndividualOnly()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.requireContext());
                    builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_reminder);
                    builder.setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled);
                    builder.setPositiveButton(R.string.haf_ok, DismissClickListener.DISMISS_CONNECTION_DEFAULT);
                    builder.show();
                } else {
                    ConnectionDetailsScreen detailsScreen = this.screen;
                    // Default settings for the connection and its context are staged in
                    // tariffViewModel before the settings screen is pushed; that screen receives
                    // only the details screen's scope name.
                    ReminderSettings createFromDefaults = ReminderSettings.createFromDefaults(detailsScreen.requireContext(), detailsScreen.connection, detailsScreen.connectionContext, 3);
                    this.screen.tariffViewModel.updateReminder(createFromDefaults, true);
                    String scopeName = ScreenUtils.scopeNameOf(detailsScreen);
                    ReminderSettingsScreen reminderScreen = new ReminderSettingsScreen();
                    Bundle bundle = new Bundle();
                    bundle.putString("ScopedViewModels.scopeName", scopeName);
                    reminderScreen.setArguments(bundle);
                    ((ScreenNavigation) detailsScreen.getNavigator()).push(reminderScreen, 7);
                }
                return;
            case 15: {
                ConnectionDetailsScreen detailsScreen = this.screen;
                // Once a section that is not an IndividualSection is seen the flag stays true;
                // sections individual, journey, individual give false, true, true, and a
                // connection without sections leaves it false.
                boolean hasPublicSection = false;
                for (int index = 0; index < detailsScreen.connection.getSectionCount(); index++) {
                    if (hasPublicSection || !(detailsScreen.connection.getSection(index) instanceof IndividualSection)) {
                        hasPublicSection = true;
                    } else {
                        hasPublicSection = false;
                    }
                }
                // Export runs as code 16 through AppUtils.runOnUiThread, and only with push mode
                // 1, a connection context and at least one such section.
                if (AppConfig.instance.isPushModeEnabled(1) && detailsScreen.connectionContext != null && hasPublicSection) {
                    AppUtils.runOnUiThread(new ConnectionDetailsTask(detailsScreen, 16));
                }
                return;
            }
            case 16:
                this.screen.exportConnection();
                return;
            default: {
                // Any code not named above, such as 17, opens the subscription-complete screen for
                // the details screen's scope.
                de.talnolor.app.Navigator navigator = this.screen.getNavigator();
                SubscriptionCompleteScreen completeScreen = SubscriptionCompleteScreen.newInstance(this.screen.scopeName, "connDetailSubscriptionComplete");
                ((ScreenNavigation) navigator).push(completeScreen, 7);
                return;
            }
        }
    }
}
