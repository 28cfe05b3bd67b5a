package app.networkmap;

import guidance.NavigationEvent;

import navigation.NavigationManager;

/**
 * Runs on the UI thread when the navigation could not move on: with finished set, the last
 * section is done, so the navigation stops and its listeners are told.
 */
public class AdvanceSectionTask implements Runnable {

    public final NavigationManager manager;
    public final boolean finished;

    public AdvanceSectionTask(NavigationManager manager, boolean finished) {
        this.manager = manager;
        this.finished = finished;
    }

    @Override
    public void run() {
        if (finished) {
            manager.finished = true;
            manager.stop();
            manager.dispatchEvent(NavigationEvent.NAVIGATION_FINISHED);
        }
    }
}
