package push;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.talnolor.data.Subscription;

/**
 * The push subscription a screen hands to the alert screen it opens (same scope): the new or
 * stored subscription being set up.
 */
public class ScreenViewModel extends ViewModel {

    public final MutableLiveData<Subscription> abo = new MutableLiveData<>();
    /** Whether the subscription is new (not yet stored). */
    public boolean newAbo;

    public void setAbo(Subscription subscription, boolean isNew) {
        newAbo = isNew;
        abo.setValue(subscription);
    }
}
