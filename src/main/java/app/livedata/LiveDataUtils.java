package app.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/** LiveData helpers. */
public final class LiveDataUtils {
    private LiveDataUtils() {
    }

    /** Passes the content of each event to the observer once, while the owner is active. */
    public static <T> void observe(LiveData<ConsumableEvent<T>> events, LifecycleOwner owner, final Observer<? super T> observer) {
        events.observe(owner, new Observer<ConsumableEvent<T>>() {
            @Override
            public void onChanged(ConsumableEvent<T> event) {
                T content = event != null ? event.getContentIfNotHandled() : null;
                if (content != null) {
                    observer.onChanged(content);
                }
            }
        });
    }
}
