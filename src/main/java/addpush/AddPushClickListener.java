package addpush;

import android.view.View;

import app.garraria.PushSubscriptionFragment;

/** The push center's add button: a new trip alarm, as the add button of the single section. */
public final class AddPushClickListener implements View.OnClickListener {
    public final PushSubscriptionFragment fragment;

    public AddPushClickListener(PushSubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.singleSection.callbacks.onAddClicked();
    }
}
