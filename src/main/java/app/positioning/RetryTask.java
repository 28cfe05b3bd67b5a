package app.positioning;

import app.format.LocationRequester;

/**
 * The one retry of a LocationRequester: asks the location service again with the same request,
 * unless the requester was cancelled meanwhile.
 */
public class RetryTask implements Runnable {
    public final LocationRequester.LocationListener listener;

    public RetryTask(LocationRequester.LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LocationRequester owner = listener.owner;
        if (!owner.cancelled) {
            owner.locationService.cancelRequest(owner.request);
            owner.locationService.requestLocation(owner.request);
        }
    }
}
