package core;

import android.os.Bundle;

import app.garraria.PushSubscriptionFragment;
import app.scope.FragmentResultListener;

/** A subscription was made from a screen the push center opened: the list is synced again. */
public final class SubscriptionCompleteListener implements FragmentResultListener {
    public final PushSubscriptionFragment fragment;

    public SubscriptionCompleteListener(PushSubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        fragment.subscriptionViewModel.reload(true);
    }
}
