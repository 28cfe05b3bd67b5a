package app.pushmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.loader.RequestConfig;
import app.loader.SubscriptionLoader;
import app.push.abo.Favorites;
import de.talnolor.common.R;
import de.talnolor.data.Subscription;

/**
 * The monitor flags of the subscription being edited: which of the app's flags
 * (haf_push_monitorflags_keys) are chosen; accepting stores them on the server and locally.
 */
public class FlagsViewModel extends AndroidViewModel {

    public final String[] keys;
    public final String[] labels;
    public final List<String> selected = new ArrayList<>();
    public final MutableLiveData<Boolean> acceptEnabled = new MutableLiveData<>(false);
    public Subscription subscription;

    public FlagsViewModel(Application application) {
        super(application);
        keys = application.getResources().getStringArray(R.array.haf_push_monitorflags_keys);
        labels = application.getResources().getStringArray(R.array.haf_push_monitorflags_labels);
    }

    public void edit(Subscription subscription) {
        this.subscription = subscription;
        selected.clear();
        for (String key : keys) {
            if (subscription.areAllMonitorFlagsSet(key)) {
                selected.add(key);
            }
        }
        acceptEnabled.setValue(false);
    }

    public boolean isSelected(String key) {
        return selected.contains(key);
    }

    public void setSelected(String key, boolean chosen) {
        selected.remove(key);
        if (chosen) {
            selected.add(key);
        }
        acceptEnabled.setValue(subscription != null);
    }

    /** Stores the chosen flags with the subscription (in the background). */
    public void applyFlags() {
        final Subscription abo = subscription;
        if (abo == null) {
            return;
        }
        abo.setMonitorFlags(selected.isEmpty() ? null : new ArrayList<>(selected));
        final Application app = getApplication();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SubscriptionLoader.upsertSubscription(app, new RequestConfig(app), abo);
                    Favorites.getInstance().dao.saveAbo(abo);
                } catch (Exception e) {
                    // the flags stay as the server has them; the next sync shows them
                }
            }
        }).start();
    }
}
