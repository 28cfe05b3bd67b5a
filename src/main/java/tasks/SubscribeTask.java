/*
 * A Runnable that performs one of nine jobs chosen by its constructor, which stores a kind number
 * and only the fields that job needs. run switches on kind and reads those fields. Kinds 0 to 3
 * and 8 deal with push subscriptions and the mobility map; kinds 4 to 7 update a connection
 * details screen after a push setup or a reload. Kind 1 has no case of its own and runs the
 * default branch. Kind 4 posts its work to the UI thread and kind 8 posts its error through the
 * screen's handler, while kinds 3, 5, 6 and 7 call dialog and view methods directly.
 */
package tasks;

import androidx.appcompat.app.AlertDialog;

import app.api.Connection;
import app.config.RequestException;
import app.garraria.BasePushScreen;
import app.push.PushAboService;
import app.base.BaseScreen;
import app.connectionservice.JourneyRequest;
import app.loader.RequestConfig;
import app.push.AboDeleter;
import app.source.ConnectionSource;
import app.subscription.SubscriptionManager;

import de.talnolor.data.Subscription;

import navigation.NavigationController;
import navigation.NoOpNavigationListenerA;

import notification.alert.PushAboFactory;

/**
 * A task chosen by its constructor (kind): 0 subscribes push messages for the connection a
 * navigation starts on, when the controller allows it (AboDeleter saves the subscription on the
 * server and locally); 1 opens the mobility map of the kids navigation's connection.
 */
public class SubscribeTask implements Runnable {

    /**
     * The kind fixes which fields are set. The others stay null, so each branch of run must only
     * read the fields of its own kind.
     */
    public final int kind;

    public NavigationController controller;
    public Connection connection;
    public JourneyRequest request;

    public BaseScreen fragment;
    public ConnectionSource connectionSource;
    public SubscriptionManager subscriptionManager;

    public SubscribeTask(NavigationController controller, Connection connection, JourneyRequest request) {
        this.kind = 0;
        this.controller = controller;
        this.connection = connection;
        this.request = request;
    }

    public SubscribeTask(BaseScreen fragment, ConnectionSource connectionSource, SubscriptionManager subscriptionManager) {
        this.kind = 1;
        this.fragment = fragment;
        this.connectionSource = connectionSource;
        this.subscriptionManager = subscriptionManager;
    }

    // Kind 2: subscribe a line's time windows (suffix) in the line page; kind 3: ask whether
    // to delete item from a push screen (the screen's delete listener does it).
    public PushAboService pushService;
    public String lineId;
    public String suffix;
    public BasePushScreen pushScreen;
    public String title;
    public Object item;

    public SubscribeTask(PushAboService pushService, String lineId, String suffix) {
        this.kind = 2;
        this.pushService = pushService;
        this.lineId = lineId;
        this.suffix = suffix;
    }

    public SubscribeTask(BasePushScreen pushScreen, String title, Object item) {
        this.kind = 3;
        this.pushScreen = pushScreen;
        this.title = title;
        this.item = item;
    }

    // Kind 8: the user confirmed deleting an RSS channel's push subscription: it is deleted
    // on the server and the channel loses its push id; the push center is told to refresh.
    public RequestConfig requestConfig;
    public de.talnolor.data.rss.RssChannel channel;

    public SubscribeTask(BasePushScreen fragment, RequestConfig requestConfig, de.talnolor.data.rss.RssChannel channel) {
        this.kind = 8;
        this.pushScreen = fragment;
        this.requestConfig = requestConfig;
        this.channel = channel;
    }

    // Kind 4: set up the connection alert of a details screen (a new subscription, or the
    // stored one of the id) in the alert screen; kind 5: a push request of a details screen failed
    // (the text is shown); kind 6: it succeeded; kind 7: the details request reloaded the connection.
    public de.talnolor.ui.planner.screen.ConnectionDetailsScreen detailsScreen;
    public Subscription subscription;
    public String aboId;
    public android.app.ProgressDialog dialog;
    public CharSequence text;
    public app.api.ConnectionList connectionList;

    public SubscribeTask(de.talnolor.ui.planner.screen.ConnectionDetailsScreen screen, de.talnolor.data.ConnectionPushAbo subscription, String aboId) {
        this.kind = 4;
        this.detailsScreen = screen;
        this.subscription = subscription;
        this.aboId = aboId;
    }

    public SubscribeTask(de.talnolor.ui.planner.screen.ConnectionDetailsScreen.ScreenCallback callback, android.app.ProgressDialog dialog, CharSequence text) {
        this.kind = 5;
        this.detailsScreen = callback.screen;
        this.dialog = dialog;
        this.text = text;
    }

    public SubscribeTask(app.connection.details.PushSetupCallback callback, android.app.ProgressDialog dialog, CharSequence text) {
        // The details screen's callback and PushSetupCallback both lead to kind 5, and both take
        // the screen from the callback's screen field.
        this.kind = 5;
        this.detailsScreen = callback.screen;
        this.dialog = dialog;
        this.text = text;
    }

    public SubscribeTask(app.connection.details.PushSetupCallback callback, android.app.ProgressDialog dialog, Subscription subscription) {
        this.kind = 6;
        this.detailsScreen = callback.screen;
        this.dialog = dialog;
        this.subscription = subscription;
    }

    public SubscribeTask(de.talnolor.ui.planner.screen.ConnectionDetailsScreen.ReconstructionListener listener, app.api.ConnectionList connectionList, Connection connection) {
        this.kind = 7;
        this.detailsScreen = listener.screen;
        this.connectionList = connectionList;
        this.connection = connection;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // The stored subscription is looked up on the calling thread, before posting.
                // setAbo learns from subscription != null whether a new subscription was passed
                // in.
                final Subscription abo = subscription != null ? subscription : app.push.abo.Favorites.getInstance().getAbo(aboId);
                de.talnolor.utils.AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen has lost its context by the time the post runs, nothing is
                        // done, so its view model and navigation are left untouched.
                        if (detailsScreen.getContext() == null) {
                            return;
                        }
                        detailsScreen.screenViewModel.setAbo(abo, subscription != null);
                        detailsScreen.getNavigation().showScreen(reminder.ReminderScreen.newInstance(detailsScreen.scopeName, "connDetailSubscriptionComplete"), 7);
                    }
                });
                return;
            }
            case 5: {
                // The dialog is dismissed even when the screen has no context. Only the text
                // depends on it.
                dialog.dismiss();
                if (detailsScreen.getContext() != null) {
                    app.format.Notifier.showText(detailsScreen.getContext(), text);
                }
                return;
            }
            case 6: {
                // The same rule holds here: dismiss always, and refresh only while the screen has
                // a context.
                dialog.dismiss();
                if (detailsScreen.getContext() != null) {
                    detailsScreen.refreshUi();
                }
                return;
            }
            case 7: {
                // A new list replaces the screen's journey. Without one, only a stub result is
                // rebuilt around the reloaded connection, and any other journey stays unchanged.
                if (connectionList != null) {
                    detailsScreen.journey = connectionList;
                } else if (detailsScreen.journey instanceof app.push.StubConnectionResult) {
                    // a single connection (my trips): the pager's list holds the reloaded one
                    detailsScreen.journey = new app.push.StubConnectionResult(connection, detailsScreen.journey.getRequestParams());
                }
                // the fresh connection is shown: the offline hint of the auto refresh ends
                detailsScreen.autoRefresh = false;
                if (detailsScreen.getContext() != null) {
                    detailsScreen.selectConnection(connection);
                    // The header pager is only refilled when both the adapter and a journey exist.
                    if (detailsScreen.headerPagerAdapter != null && detailsScreen.journey != null) {
                        detailsScreen.headerPagerAdapter.setConnections(detailsScreen.journey);
                        detailsScreen.headerPagerAdapter.notifyChanged();
                    }
                }
                return;
            }
            case 8: {
                // requireContext throws IllegalStateException when the screen is not attached,
                // before anything is deleted.
                android.content.Context context = pushScreen.requireContext();
                try {
                    app.loader.SubscriptionLoader.deleteSubscription(context, requestConfig,
                            de.talnolor.notification.registration.PushRegistrationHandler.getInstance().getUserId(context), channel.getPushId());
                    // The channel's push id is only cleared after the server deletion returned
                    // without an exception.
                    app.rss.RssChannelManager.getInstance().setPushId(channel.getId(), "");
                } catch (final Exception e) {
                    // On failure the message is shown through the screen's uiHandler, and no
                    // broadcast is sent, so the push center is not refreshed.
                    pushScreen.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pushScreen.showError(e.getMessage());
                        }
                    });
                    return;
                }
                // The refresh broadcast goes out only after a successful deletion.
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new android.content.Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
                return;
            }
            case 2: {
                PushAboService.ErrorListener listener = pushService.listener;
                // Load, save and the listener call all happen while holding pushService.lock. This
                // serialises these runs with any other code that synchronises on that lock, and
                // the list is reloaded inside it so saveAbos works on current data.
                synchronized (pushService.lock) {
                    try {
                        // saveAbos replaces the abos of the line that loadAbos found.
                        pushService.aboList = pushService.loadAbos();
                        pushService.saveAbos(lineId, suffix);
                        listener.onSubscribed(lineId);
                    } catch (RequestException e) {
                        // A RequestException passes its own message on. Any other exception
                        // becomes the generic unknown-error text, so onSubscribeError always gets
                        // a string.
                        listener.onSubscribeError(e.message);
                    } catch (Exception e) {
                        listener.onSubscribeError(pushService.context.getString(de.talnolor.common.R.string.haf_error_unknown));
                    }
                }
                return;
            }
            case 3: {
                // The dialog is only shown while the screen is attached, since requireContext
                // would throw otherwise.
                if (pushScreen.isAdded()) {
                    new AlertDialog.Builder(pushScreen.requireContext())
                            .setTitle(title)
                            .setPositiveButton(de.talnolor.common.R.string.haf_ok, pushScreen.createDeleteListener(item))
                            .setNegativeButton(de.talnolor.common.R.string.haf_cancel, null)
                            .show();
                }
                return;
            }
            case 0: {
                // If the controller refuses the connection, no subscription is created or sent.
                if (!controller.canSubscribeTo(connection, request)) {
                    return;
                }
                Subscription abo = PushAboFactory.createConnectionAbo(controller.context, connection, request, false);
                // A null subscription from the factory is skipped. Otherwise it goes to
                // AboDeleter's background call with a listener bound to the controller.
                if (abo != null) {
                    new AboDeleter(controller.context, new RequestConfig(controller.context))
                            .deleteInBackground(abo, new NoOpNavigationListenerA(controller));
                }
                return;
            }
            default:
                // Kind 1 lands here because no case matches it. It opens the map for the
                // connection currently held by the source's state.
                subscriptionManager.showMap(fragment, connectionSource.getState().connection.get());
        }
    }
}
