/*
 * Runs one of three static GoogleMapComponent actions chosen by kind: 0 the deferred update, 1 the
 * deferred refresh, any other value the deferred cleanup.
 */
package app.googlemap;

import de.talnolor.googlemap.component.GoogleMapComponent;

public final class GoogleMapRunnable implements Runnable {
    public final int kind;
    public final GoogleMapComponent mapComponent;

    /**
     * Kind is fixed here, so an instance runs the same action each time.
     */
    public GoogleMapRunnable(GoogleMapComponent googleMapComponent, int i) {
        this.kind = i;
        this.mapComponent = googleMapComponent;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GoogleMapComponent.performDeferredUpdate(this.mapComponent);
                return;
            case 1:
                GoogleMapComponent.performDeferredRefresh(this.mapComponent);
                return;
            default:
                GoogleMapComponent.performDeferredCleanup(this.mapComponent);
                return;
        }
    }
}
