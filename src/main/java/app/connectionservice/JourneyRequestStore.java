package app.connectionservice;

/**
 * The planner's current request under the name the history actions use (kept by ConnectionService).
 */
public final class JourneyRequestStore {
    private JourneyRequestStore() {
    }

    public static JourneyRequest getCurrentRequest() {
        return ConnectionService.getRequest();
    }

    public static void setCurrentRequest(JourneyRequest request) {
        ConnectionService.setRequest(request);
    }
}
