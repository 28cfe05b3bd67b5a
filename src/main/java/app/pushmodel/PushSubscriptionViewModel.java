package app.pushmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.DateTime;
import app.loader.RequestConfig;
import app.loader.SubscriptionLoader;
import app.push.PushSyncManager;
import app.push.RequestCallback;
import app.push.abo.Favorites;
import app.push.abo.PushAbo;
import app.reminder.ReminderListState;
import app.rss.FeedResult;
import de.talnolor.app.MainConfig;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.Subscription;
import de.talnolor.notification.registration.PushRegistrationHandler;
import notification.alert.ReminderSettings;
import pushsubscription.PushSubscriptionItem;

/**
 * State of the push center: the stored subscriptions of each section (they follow the database),
 * which sections the app offers, the global pause, and the sync with the server.
 */
public class PushSubscriptionViewModel extends AndroidViewModel {

    public final LiveData<List<PushAbo>> abos;
    public final LiveData<List<PushAbo>> singleAbos;
    public final LiveData<List<PushAbo>> intervalAbos;
    public final LiveData<List<PushAbo>> journeyAbos;
    public final LiveData<List<PushAbo>> regionAbos;
    public final MutableLiveData<List<ReminderSettings>> reminderAbos = new MutableLiveData<List<ReminderSettings>>(new ArrayList<ReminderSettings>());
    public final ReminderListState reminders;
    public final MutableLiveData<List<FeedResult>> rssAbos = new MutableLiveData<List<FeedResult>>(new ArrayList<FeedResult>());

    public final MutableLiveData<Boolean> singleVisible = new MutableLiveData<>(MainConfig.instance.isPushSupported(1));
    public final MutableLiveData<Boolean> intervalVisible = new MutableLiveData<>(MainConfig.instance.isPushSupported(2));
    public final MutableLiveData<Boolean> journeyVisible = new MutableLiveData<>(MainConfig.instance.isPushSupported(4));
    public final MutableLiveData<Boolean> regionVisible = new MutableLiveData<>(MainConfig.instance.isPushSupported(8));
    /** RSS feeds and reminders have no rows in the push center yet; their sections stay hidden. */
    public final MutableLiveData<Boolean> rssVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> reminderVisible = new MutableLiveData<>(false);

    /** Rows whose state changed and are to be redrawn. */
    public final MutableLiveData<List<PushSubscriptionItem>> changedItems = new MutableLiveData<>();
    /** All subscriptions are paused; the user switches it for all of them. */
    public final MediatorLiveData<Boolean> globalPause = new MediatorLiveData<>();
    public final LiveData<Boolean> noSubscriptions;

    /** The expanded row (null: none). */
    public Object selectedItem;
    public BroadcastReceiver updateReceiver;

    public PushSubscriptionViewModel(Application application) {
        super(application);
        reminders = new ReminderListState(application, reminderAbos);
        abos = Favorites.getInstance().dao.observeAbos();
        singleAbos = Transformations.map(abos, new TypeFilter(ConnectionPushAbo.class));
        intervalAbos = Transformations.map(abos, new TypeFilter(IntervalPushAbo.class));
        journeyAbos = Transformations.map(abos, new TypeFilter(JourneyPushAbo.class));
        regionAbos = Transformations.map(abos, new TypeFilter(RegionPushAbo.class));
        noSubscriptions = Transformations.map(abos, new Function<List<PushAbo>, Boolean>() {
            @Override
            public Boolean apply(List<PushAbo> list) {
                return list.isEmpty();
            }
        });
        globalPause.addSource(abos, new Observer<List<PushAbo>>() {
            @Override
            public void onChanged(List<PushAbo> list) {
                globalPause.setValue(allPaused(list));
            }
        });
    }

    static boolean allPaused(List<PushAbo> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (PushAbo abo : list) {
            if (abo.getSubscription() == null || !abo.getSubscription().isPaused()) {
                return false;
            }
        }
        return true;
    }

    /** Rows of one subscription type. */
    static final class TypeFilter implements Function<List<PushAbo>, List<PushAbo>> {
        final Class<? extends Subscription> type;

        TypeFilter(Class<? extends Subscription> type) {
            this.type = type;
        }

        @Override
        public List<PushAbo> apply(List<PushAbo> list) {
            List<PushAbo> result = new ArrayList<>();
            for (PushAbo abo : list) {
                if (type.isInstance(abo.getSubscription())) {
                    result.add(abo);
                }
            }
            return result;
        }
    }

    /** Receives the UPDATE_UI broadcast: the subscriptions are read again. */
    public BroadcastReceiver createUpdateReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reload(false);
            }
        };
    }

    /**
     * Reads the subscriptions again; fromServer first registers the device for push when it has no
     * push user yet and syncs with the server (in the background; failures leave the stored
     * subscriptions as they are).
     */
    public void reload(boolean fromServer) {
        if (!fromServer || !MainConfig.instance.isPushSupported()) {
            return;
        }
        final Application app = getApplication();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!PushRegistrationHandler.getInstance().registerIfMissing(app)) {
                    return;
                }
                new PushSyncManager(app, new RequestConfig(app)).runWithCallback(new ResultCallback(null), true);
            }
        }).start();
    }

    /**
     * Pauses all subscriptions (until switched back) or ends their pause, on the server and
     * locally; nothing happens when they already are so.
     */
    public void applyGlobalPause(final boolean paused, final RequestCallback callback) {
        final List<PushAbo> list = abos.getValue();
        if (list == null || list.isEmpty() || allPaused(list) == paused) {
            return;
        }
        final Application app = getApplication();
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                DateTime limit = paused ? new DateTime(new DateTime().getMinutes() + 365 * 24 * 60) : null;
                try {
                    for (PushAbo abo : list) {
                        Subscription subscription = abo.getSubscription();
                        subscription.setPauseLimit(limit);
                        SubscriptionLoader.upsertSubscription(app, new RequestConfig(app), subscription);
                        Favorites.getInstance().dao.saveAbo(subscription);
                    }
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                    return;
                }
                callback.onSuccess();
            }
        }).start();
    }

    /** Passes a push request's outcome on (target may be null); the UI is told to refresh after success. */
    public class ResultCallback implements RequestCallback {
        public final RequestCallback target;

        public ResultCallback(RequestCallback target) {
            this.target = target;
        }

        @Override
        public void onStart() {
            if (target != null) {
                target.onStart();
            }
        }

        @Override
        public void onSuccess() {
            if (target != null) {
                target.onSuccess();
            }
        }

        @Override
        public void onError(CharSequence errorMessage) {
            if (target != null) {
                target.onError(errorMessage);
            }
        }
    }

}
