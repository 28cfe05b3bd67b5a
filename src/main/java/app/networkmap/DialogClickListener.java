/*
 * Bundles nine dialog button handlers into one DialogInterface.OnClickListener. Each constructor
 * stores the two objects its dialog needs plus a kind number from 0 to 8. onClick switches on that
 * kind, casts first and second back to that constructor's parameter types and runs the matching
 * action. The actions delete a downloaded network map, set an enumerable request option, subscribe
 * to a push channel, remove a reminder or subscription, switch the settings main screen or theme,
 * start a partial connection search, and pass typed text on. For the list dialogs, which is the
 * index of the chosen entry; the other kinds ignore it.
 */
package app.networkmap;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import reminder.ReminderManager;
import app.api.Connection;
import app.base.BaseScreen;
import app.common.PushEventTracker;
import app.config.AppConfig;
import app.format.BackgroundTasks;
import app.config.DefaultPartialSearchHandler;
import app.controller.ConnectionController;
import app.googlemap.GoogleMapActionHandler;
import app.input.TextInputHandler;
import app.journey.ui.ConnectionAdapter;
import app.journey.ui.OptionViewBuilder;
import app.livemap.NetworkMap;
import app.loader.RequestConfig;
import app.preferences.PreferenceStore;
import app.prefs.PreferenceStores;
import app.prefs.SharedPreferenceStore;
import app.pushmodel.PushSubscriptionViewModel;
import app.garraria.PushSubscriptionFragment;
import app.reminder.ReminderListState;
import app.request.RequestParams;
import app.screen.ScreenPopulator;
import app.screens.SettingsFragment;
import app.push.PushSyncManager;
import tasks.SubscribeTask;

import de.talnolor.app.AppSettings;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Subscription;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ProductLineView;

import notification.alert.ReminderSettings;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * Selects the branch in onClick; it is fixed by whichever constructor was used, so first and
     * second always have the types that branch casts them to.
     */
    public final int kind;
    /**
     * Receiver of the action; its runtime type depends on kind.
     */
    public final Object first;
    /**
     * Data the action works on; its runtime type depends on kind.
     */
    public final Object second;

    /**
     * Kind 0: positive button of the delete confirmation that DeleteConfirmListener shows for a
     * downloaded map.
     */
    public DialogClickListener(LineNetworkOverviewFragment.DeleteConfirmListener deleteConfirmListener, NetworkMap networkMap)
    {
        this.kind = 0;
        this.first = deleteConfirmListener;
        this.second = networkMap;
    }

    /**
     * Kind 1: single-choice list of an option's values, where which picks the value.
     */
    public DialogClickListener(OptionViewBuilder optionViewBuilder, EnumerableRequestOption option)
    {
        this.kind = 1;
        this.first = optionViewBuilder;
        this.second = option;
    }

    /**
     * Kind 2: subscribes to the given channel when confirmed.
     */
    public DialogClickListener(PushSubscriptionFragment pushSubscriptionFragment, RssChannel channel)
    {
        this.kind = 2;
        this.first = pushSubscriptionFragment;
        this.second = channel;
    }

    /**
     * Kind 3: removes the given reminder when confirmed.
     */
    public DialogClickListener(PushSubscriptionFragment pushSubscriptionFragment, ReminderSettings reminderSettings)
    {
        this.kind = 3;
        this.first = pushSubscriptionFragment;
        this.second = reminderSettings;
    }

    /**
     * Kind 4: runs a push sync for the given subscription's id when confirmed.
     */
    public DialogClickListener(PushSubscriptionFragment pushSubscriptionFragment, Subscription subscription)
    {
        this.kind = 4;
        this.first = pushSubscriptionFragment;
        this.second = subscription;
    }

    /**
     * Kind 5: list of main screen choices, where which indexes stackActions; the callback may be
     * null.
     */
    public DialogClickListener(SettingsFragment.MainStackItem mainStackItem, SettingsFragment.SettingsItem.ItemCallback itemCallback)
    {
        this.kind = 5;
        this.first = mainStackItem;
        this.second = itemCallback;
    }

    /**
     * Kind 6: list of themes, where which indexes themes; the callback may be null.
     */
    public DialogClickListener(SettingsFragment.ThemeItem themeItem, SettingsFragment.SettingsItem.ItemCallback itemCallback)
    {
        this.kind = 6;
        this.first = themeItem;
        this.second = itemCallback;
    }

    /**
     * Kind 7: partial search dialog whose layout holds the earlier radio button and the time
     * picker read in onClick.
     */
    public DialogClickListener(ProductLineView productLineView, View dialogLayout)
    {
        this.kind = 7;
        this.first = productLineView;
        this.second = dialogLayout;
    }

    /**
     * Kind 8, handled by the default branch: text entry dialog whose field content is passed on
     * when the button is pressed.
     */
    public DialogClickListener(TextInputHandler inputHandler, EditText editText)
    {
        this.kind = 8;
        this.first = inputHandler;
        this.second = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(this.kind)
        {
            case 0:
            {
                LineNetworkOverviewFragment.DeleteConfirmListener deleteListener = (LineNetworkOverviewFragment.DeleteConfirmListener) this.first;
                NetworkMap networkMap = (NetworkMap) this.second;
                // Local data is deleted first, so the row refreshed next already shows the map as
                // not downloaded.
                networkMap.deleteLocalData();
                deleteListener.owner.refreshItem(networkMap.getId());
                if (networkMap.equals(deleteListener.owner.selectedItem))
                {
                    // the deleted map is the one currently shown, so close its screen
                    LineNetworkOverviewFragment fragment = deleteListener.owner;
                    // Cleared so that no later delete matches the map whose screen is being closed
                    // here.
                    fragment.selectedItem = null;
                    ((ScreenNavigation) fragment.getNavigation()).removeScreen("LineNetworkOverviewScreen.networkmap", true);
                }
                return;
            }
            case 1:
            {
                OptionViewBuilder optionBuilder = (OptionViewBuilder) this.first;
                EnumerableRequestOption option = (EnumerableRequestOption) this.second;
                RequestParams params = optionBuilder.requestHolder.getRequestParams();
                // which is the list position and indexes option.getValues() directly, so the
                // dialog must list the values in that order; for which 1 the stored value is
                // getValues()[1].
                Object value = option.getValues()[which];
                params.putOption(option.getKey(), value);
                // For the key "baim", any choice from index 2 on also resets the walking options.
                // With which 3, the value at index 3 is stored, walkSpeed is set to the first of
                // its values when that option exists, and walkMaxPathContinuous becomes 500.
                if (option.getKey().equals("baim") && which >= 2)
                {
                    EnumerableRequestOption walkSpeed = (EnumerableRequestOption) params.getOptionMap().get("walkSpeed");
                    if (walkSpeed != null)
                    {
                        params.putOption("walkSpeed", walkSpeed.getValues()[0]);
                    }

                    params.putOption("walkMaxPathContinuous", 500);
                }

                // The changed params are written back to the holder before the dialog is dismissed
                // explicitly.
                optionBuilder.requestHolder.setRequestParams(params);
                dialog.dismiss();
                return;
            }
            case 2:
            {
                PushSubscriptionFragment pushFragment = (PushSubscriptionFragment) this.first;
                RssChannel channel = (RssChannel) this.second;
                int sectionIndex = PushSubscriptionFragment.DEFAULT_SECTION_INDEX;
                // A channel with an empty push id is neither tracked nor subscribed, so the click
                // has no effect.
                if (channel.getPushId().length() > 0)
                {
                    Context ctx = pushFragment.getContext();
                    RequestConfig requestConfig = new RequestConfig(ctx);
                    Webbug.trackEvent(PushEventTracker.getEventName(4), new Webbug.KeyValue("type", "newsalarm"));
                    // The subscription request runs on BackgroundTasks.executor, not on the thread
                    // that calls onClick.
                    SubscribeTask task = new SubscribeTask(pushFragment, requestConfig, channel);
                    BackgroundTasks.executor.execute(task);
                }

                return;
            }
            case 3:
            {
                PushSubscriptionFragment pushFragment = (PushSubscriptionFragment) this.first;
                ReminderSettings reminder = (ReminderSettings) this.second;
                int sectionIndex = PushSubscriptionFragment.DEFAULT_SECTION_INDEX;
                // Tracking happens before removal, using the reminder's index.
                PushEventTracker.trackReminder(4, reminder.index);
                PushSubscriptionViewModel viewModel = pushFragment.subscriptionViewModel;
                ReminderListState reminders = viewModel.reminders;
                // ReminderManager is obtained for the context kept in the reminder list state. The
                // list is refreshed afterwards so that it no longer shows the removed reminder.
                ReminderManager.getInstance((Context) reminders.context).remove(reminder);
                reminders.refresh();
                return;
            }
            case 4:
            {
                PushSubscriptionFragment pushFragment = (PushSubscriptionFragment) this.first;
                Subscription subscription = (Subscription) this.second;
                int sectionIndex = PushSubscriptionFragment.DEFAULT_SECTION_INDEX;
                PushEventTracker.trackSubscription(4, subscription);
                Context ctx = pushFragment.requireContext();
                RequestConfig requestConfig = new RequestConfig(ctx);
                PushSubscriptionViewModel viewModel = pushFragment.subscriptionViewModel;
                String aboId = subscription.getId();
                // The sync result reaches the fragment through the view model's ResultCallback,
                // which is built around a LoadingCallback using the same RequestConfig as the sync
                // manager.
                PushSubscriptionFragment.LoadingCallback loadingCallback = pushFragment.new LoadingCallback(requestConfig);
                (new PushSyncManager(viewModel.getApplication(), requestConfig)).runInBackground(aboId, viewModel.new ResultCallback(loadingCallback));
                return;
            }
            case 5:
            {
                SettingsFragment.MainStackItem stackItem = (SettingsFragment.MainStackItem) this.first;
                SettingsFragment.SettingsItem.ItemCallback callback = (SettingsFragment.SettingsItem.ItemCallback) this.second;
                // The dialog is dismissed before the main screen is swapped.
                dialog.dismiss();
                // The chosen populator becomes the navigation's main screen provider, and its tag
                // is saved under "mainstack" in the "appstack" store so the choice persists; apply
                // writes asynchronously.
                ScreenPopulator newMainScreen = stackItem.stackActions.get(which);
                BaseScreen baseScreen = stackItem.owner;
                int navFlags = SettingsFragment.DEFAULT_FLAGS;
                ((ScreenNavigation) baseScreen.getNavigation()).mainScreenProvider = newMainScreen;
                PreferenceStore store = PreferenceStores.getStore("appstack");
                String tag = newMainScreen.getTag();
                ((SharedPreferenceStore) store).preferences.edit().putString("mainstack", tag).apply();
                // A null callback is allowed; otherwise it is refreshed after the change.
                if (callback != null)
                {
                    ((GoogleMapActionHandler) callback).refresh();
                }
                return;
            }
            case 6:
            {
                SettingsFragment.ThemeItem themeItem = (SettingsFragment.ThemeItem) this.first;
                SettingsFragment.SettingsItem.ItemCallback callback = (SettingsFragment.SettingsItem.ItemCallback) this.second;
                dialog.dismiss();
                AppSettings themeSettings = themeItem.owner.appConfig;
                Enum theme = (AppSettings.Theme) themeItem.themes.get(which);
                // The theme is stored under "theme" as its enum toString, then the activity is
                // recreated, which rebuilds its views; the callback refresh runs after the
                // recreate call.
                themeSettings.preferences.putString("theme", theme.toString());
                themeItem.owner.requireActivity().recreate();
                if (callback != null)
                {
                    ((GoogleMapActionHandler) callback).refresh();
                }
                return;
            }
            case 7:
            {
                ProductLineView productLineView = (ProductLineView) this.first;
                View dialogLayout = (View) this.second;
                int viewFlags = ProductLineView.DEFAULT_FLAGS;
                // Direction comes from the earlier radio button alone; if it is unchecked the
                // search is treated as later.
                boolean earlier = ((RadioButton) dialogLayout.findViewById(R.id.radio_ps_earlier)).isChecked();
                int defaultIndex = productLineView.partialSearchSteps.defaultIndex;
                // The picker is read only when PARTIAL_SEARCH_TIMECHOOSER is enabled; otherwise
                // the step list's defaultIndex is used. Either way the result indexes
                // partialSearchSteps.values, so with values {15, 30, 60} and a picker value of 1
                // the search uses 30.
                int pickerVal = AppConfig.current.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)
                        ? ((NumberPicker) dialogLayout.findViewById(R.id.picker_ps_time)).getValue() : defaultIndex;
                int val = productLineView.partialSearchSteps.values[pickerVal];
                // The event is tracked before the search and is sent even when no listener is set.
                Webbug.KeyValue[] eventParams = new Webbug.KeyValue[] {new Webbug.KeyValue("type", earlier ? "earlier" : "later"), new Webbug.KeyValue("value", String.valueOf(val))};
                Webbug.trackEvent("partialsearch-triggered", eventParams);
                ProductLineView.PartialSearchListener listener = productLineView.partialSearchListener;
                // The search starts only when both the line's listener and its adapter's handler
                // are set; it uses the connection and section index stored in that listener.
                if (listener != null)
                {
                    ConnectionAdapter.ProductLineListener lineListener = (ConnectionAdapter.ProductLineListener) listener;
                    ConnectionAdapter.PartialSearchHandler handler = lineListener.owner.partialSearchHandler;
                    if (handler != null)
                    {
                        Connection connection = lineListener.connection;
                        int sectionIndex = lineListener.sectionIndex;
                        ((ConnectionController) ((DefaultPartialSearchHandler) handler).controller).searchPartial(connection, sectionIndex, earlier, val);
                    }
                }
                return;
            }
            default:
            {
                TextInputHandler inputHandler = (TextInputHandler) this.first;
                EditText editText = (EditText) this.second;
                // The field text is passed on as a plain String, which may be empty.
                inputHandler.onTextEntered(editText.getText().toString());
                return;
            }
        }
    }
}
