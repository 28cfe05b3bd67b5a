package app.connectionservice;

import androidx.lifecycle.MutableLiveData;

/**
 * The planner's current journey request; {@link #changes} tells observers of every new request.
 */
public class ConnectionRequestData {
    public final MutableLiveData<JourneyRequest> changes = new MutableLiveData<>();
    public JourneyRequest request;
}
