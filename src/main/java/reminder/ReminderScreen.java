/*
 * Shows the subscription that the opening screen put in the ScreenViewModel of its scope and lets
 * the user confirm it. onCreate finds that view model under the screen's scope name, and
 * onCreateView builds a plain text and button layout from its current value. subscribe hands the
 * subscription to AboDeleter's background run with a callback. On success that callback notifies
 * about the subscription, sends the screen's result and closes the screen; on error it shows the
 * message in place of the description.
 */
package reminder;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseScreen;
import app.format.PushAboTexts;
import app.loader.RequestConfig;
import app.push.AboDeleter;
import app.push.RequestCallback;

import de.talnolor.data.Subscription;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.AppUtils;

import helpers.ScreenUtils;
import notification.alert.PushAboFactory;
import push.ScreenViewModel;
import screens.SubscriptionCompleteScreen;
import utils.AboNotifier;

/**
 * Sets up the push subscription that the opening screen put into the ScreenViewModel of its scope:
 * shows what it alerts for, and "subscribe" stores it on the server and in the app. The result
 * key (if any) then gets a result, and the screen closes.
 */
public class ReminderScreen extends BaseScreen {

    public ScreenViewModel viewModel;
    public TextView text;
    public Button subscribeButton;

    public static ReminderScreen newInstance(String scopeName, String resultKey) {
        return SubscriptionCompleteScreen.withArguments(new ReminderScreen(), scopeName, resultKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up under the scope name so that it is the view model of that scope, where the
        // opening screen put the subscription.
        viewModel = ScreenUtils.providerFor(requireActivity(), this, ScreenUtils.scopeNameOf(this)).get(ScreenViewModel.class);
        setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        text = new TextView(requireContext());
        subscribeButton = new Button(requireContext());
        subscribeButton.setText(de.talnolor.common.R.string.haf_push_subscribe);
        root.addView(text);
        root.addView(subscribeButton);
        // The value is read once, when the view is made. With no subscription the text is empty
        // and the button stays disabled, so the button never starts subscribe with a null abo.
        Subscription abo = viewModel.abo.getValue();
        text.setText(abo == null ? null : PushAboTexts.describeAbo(requireContext(), abo));
        subscribeButton.setEnabled(abo != null);
        subscribeButton.setOnClickListener(v -> subscribe());
        return root;
    }

    public final void subscribe() {
        final Subscription abo = viewModel.abo.getValue();
        final ProgressDialog progress = new ProgressDialog(requireContext());
        progress.setMessage(getString(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert));
        progress.show();
        // The application context is kept for the callbacks, which can run after the screen is
        // detached, when requireContext would throw.
        final Context context = requireContext().getApplicationContext();
        new AboDeleter(requireContext(), new RequestConfig(requireContext())).deleteInBackground(abo, new RequestCallback() {
            @Override
            public void onStart() {
                // the alert is set for the device's push user, registered first when it has none,
                // and goes to that user's channel
                if (PushRegistrationHandler.getInstance().registerIfMissing(context) && abo.getSubscribedChannelIds().isEmpty()) {
                    // Channel ids are filled in only when registerIfMissing returns true and the
                    // subscription has none yet, so ids already set on it are kept.
                    abo.setSubscribedChannelIds(PushAboFactory.subscribedChannelIds(context));
                }
            }

            @Override
            public void onSuccess() {
                AboNotifier.notifyAbo(1, abo);
                // The UI steps are posted to the main thread because the callback can arrive from
                // the background run; the result is sent before the screen closes.
                AppUtils.runOnUiThread(() -> {
                    progress.dismiss();
                    SubscriptionCompleteScreen.sendResult(ReminderScreen.this);
                    closeScreen();
                });
            }

            @Override
            public void onError(CharSequence errorMessage) {
                AppUtils.runOnUiThread(() -> {
                    progress.dismiss();
                    // On failure the screen stays open and the error replaces the description,
                    // while the button stays enabled, so the user can press subscribe again.
                    text.setText(errorMessage);
                });
            }
        });
    }
}
