package app.garraria;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

/** Observes a value of the push center's view model with the PushScreenObserver of that kind. */
public final class PushScreenObservers {

    private PushScreenObservers() {
    }

    public static void observe(PushSubscriptionFragment fragment, int kind, LiveData<?> value, LifecycleOwner owner) {
        value.observe(owner, new PushScreenObserver(fragment, kind));
    }
}
