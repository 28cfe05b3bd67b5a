package guidance;

/**
 * Tells one listener the event with the given ordinal (e.g. 1 = UPDATE); posted to the UI thread.
 */
public class ListenerNotifier implements Runnable {

    public final NavigationListener listener;
    public final int event;

    public ListenerNotifier(NavigationListener listener, int event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        listener.onNavigationEvent(NavigationEvent.values()[event]);
    }
}
