package app.map;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Sets the map view model's LiveData values (markers, route, visibility, focus point): at once on
 * the main thread, posted from other threads.
 */
public final class MapMarkerHelper {
    private MapMarkerHelper() {
    }

    public static <T> void setMarker(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public static <T> void setMarkers(MutableLiveData<T> data, T value) {
        setMarker(data, value);
    }

    public static void setVisible(MutableLiveData<Boolean> data, boolean visible) {
        setMarker(data, visible);
    }

    public static <T> void update(MutableLiveData<T> data, T value) {
        setMarker(data, value);
    }
}
