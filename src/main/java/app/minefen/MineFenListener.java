/*
 * Handles the push-consent dialog for one pending subscription. On confirmation it saves the
 * user's agreement and starts a SubscribeTask with the id and suffix taken from the deep link. On
 * refusal it marks that line's push as inactive in the page.
 */
package app.minefen;

import android.net.Uri;

import androidx.annotation.Nullable;

import app.push2.PushPreferences;

import tasks.SubscribeTask;

public class MineFenListener implements PushStateListener {
    public final LineWebViewScreen screen;
    public final String subscriptionId;
    @Nullable public final String suffix;

    public MineFenListener(LineWebViewScreen screen, String subscriptionId, String suffix) {
        this.screen = screen;
        this.subscriptionId = subscriptionId;
        this.suffix = suffix;
    }

    @Override
    public void onStateChanged(boolean confirmed, int state) {
        // The two checks are complementary, so exactly one branch runs. The state argument is
        // ignored.
        if (confirmed) {
            // The agreement is saved before subscribing, so later deep links and resumes skip the
            // dialog.
            PushPreferences.setUserAgreement(screen.getContext(), true);

            new Thread(new SubscribeTask(screen.pushManager, subscriptionId, suffix)).start();
        }

        if (!confirmed) {
            String js = "RTWidget.setPushInactive(\"" + Uri.encode(subscriptionId) + "\");";
            screen.runJavascript(js);
        }
    }

    @Override
    public void onAction() {
        // Unused callback
    }
}
