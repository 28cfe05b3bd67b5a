/*
 * Runs one push-center action on a subscription, chosen by the action code. The toggle (2) runs
 * right on the calling thread and reports through a LoadingCallback bound to the fragment:
 * onStart, then onSuccess or onError. All other codes are posted to the fragment's uiHandler and
 * run only while the fragment is still added.
 */
package app.garraria;

import android.os.Bundle;

import app.loader.RequestConfig;
import app.loader.SubscriptionLoader;
import app.notification.push.PushAboActions;
import app.push.abo.Favorites;
import app.viewmodel.ScopedViewModels;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.data.Subscription;

/**
 * An action on a subscription of the push center, run off the UI thread: 2 switches it off or on
 * (on the server, then locally); 0 (commuter), 1 (region) and 3 (trip, journey) edit it: its
 * request screen, its monitor flags, or its connection or journey.
 */
public final class SubscriptionActionTask implements Runnable {
    public final PushSubscriptionFragment fragment;
    public final Subscription subscription;
    public final int action;

    public SubscriptionActionTask(PushSubscriptionFragment fragment, Subscription subscription, int action) {
        this.fragment = fragment;
        this.subscription = subscription;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 2) {
            RequestConfig config = new RequestConfig(fragment.requireContext());
            // The inner-class creation binds the callback to this fragment instance, so its start,
            // success and error reports act on this screen.
            PushSubscriptionFragment.LoadingCallback callback = fragment.new LoadingCallback(config);
            callback.onStart();
            Subscription.SubscriptionStatus old = subscription.getStatus();
            // The status is flipped before the upsert so the server receives the new value;
            // DEACTIVATED_BY_USER becomes ACTIVE, and any other status, ACTIVE included, becomes
            // DEACTIVATED_BY_USER.
            subscription.setStatus(old == Subscription.SubscriptionStatus.DEACTIVATED_BY_USER
                    ? Subscription.SubscriptionStatus.ACTIVE : Subscription.SubscriptionStatus.DEACTIVATED_BY_USER);
            try {
                SubscriptionLoader.upsertSubscription(fragment.requireContext(), config, subscription);
                Favorites.getInstance().dao.saveAbo(subscription);
            } catch (Exception e) {
                // Restoring the saved status keeps the in-memory subscription as it was before the
                // toggle; the error text may be null when the exception has no message.
                subscription.setStatus(old);
                callback.onError(e.getMessage());
                return;
            }
            callback.onSuccess();
            return;
        }
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment can be detached between posting and running, and requireActivity
                // and navigation would fail then, so the action is dropped.
                if (!fragment.isAdded()) {
                    return;
                }
                if (action == 1) {
                    fragment.flagsViewModel.edit(subscription);
                    MonitorFlagsFragment screen = new MonitorFlagsFragment();
                    Bundle args = new Bundle();
                    args.putString("ScopedViewModels.scopeName", ScopedViewModels.getScopeName(fragment));
                    screen.setArguments(args);
                    fragment.getNavigation().navigate(screen, Push.INSTANCE, 7);
                } else {
                    // Every code other than 1 and 2 lands here, not just 0 and 3.
                    new PushAboActions(subscription, null).onAboClicked(fragment.requireActivity(), fragment.getNavigation());
                }
            }
        });
    }
}
