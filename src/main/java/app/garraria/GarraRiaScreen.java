package app.garraria;

import app.base.BaseScreen;
import app.connectionservice.JourneyRequest;

/**
 * A push screen with a summary of the connection request it is set up with.
 */
public abstract class GarraRiaScreen extends BaseScreen {
    /** Shows a request in short. */
    public interface RequestSummary {
        void show(JourneyRequest request);
    }

    public RequestSummary requestSummary;

    public abstract JourneyRequest currentRequest();
}
