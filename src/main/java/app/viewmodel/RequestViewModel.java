package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.connectionservice.ConnectionService;
import app.connectionservice.JourneyRequest;

/**
 * What the request screen shows: the request, whether its input fields show, and whether a search
 * is running ({@link #state}).
 */
public class RequestViewModel {
    public final Context context;
    public final int flags;
    public final MutableLiveData<JourneyRequest> request = new MutableLiveData<>();
    public final MutableLiveData<Boolean> inputVisible = new MutableLiveData<>(true);
    /** True while a search runs. */
    public final MutableLiveData<Boolean> state = new MutableLiveData<>(false);

    /** A null request starts from the planner's current one. */
    public RequestViewModel(Context context, JourneyRequest request, int flags) {
        this.context = context.getApplicationContext();
        this.flags = flags;
        this.request.setValue(request != null ? request : ConnectionService.getRequest());
    }

    /** Starts again from the planner's current request. */
    public void reset() {
        request.setValue(ConnectionService.getRequest());
    }
}
