package app.screen;

/**
 * Lightweight handler interface for a data screen.
 */
public interface ScreenStep {

    /**
     * Execute the action for this data screen.
     */
    void execute();

    /**
     * @return the priority of this step
     */
    int getPriority();

    /**
     * Do all necessary clean up and resource release.
     */
    void release();

}
