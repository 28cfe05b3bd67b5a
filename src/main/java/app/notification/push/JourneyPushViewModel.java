package app.notification.push;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.talnolor.data.Journey;

/**
 * The journey reminder being set up: the journey and the range of its stops (indexes into its
 * stop list) the reminder covers.
 */
public class JourneyPushViewModel extends ViewModel {
    public final MutableLiveData<Journey> journey = new MutableLiveData<>();
    public final MutableLiveData<Integer> startIndex = new MutableLiveData<>();
    public final MutableLiveData<Integer> endIndex = new MutableLiveData<>();
}
