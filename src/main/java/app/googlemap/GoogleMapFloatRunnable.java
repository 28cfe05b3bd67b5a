/*
 * Defers a float for a GoogleMapComponent until run: kind 0 passes it to applyDeferredValue, any
 * other kind to storeDeferredValue.
 */
package app.googlemap;

import de.talnolor.googlemap.component.GoogleMapComponent;

public final class GoogleMapFloatRunnable implements Runnable {
    public final int kind;
    public final GoogleMapComponent mapComponent;
    public final float value;

    /**
     * Float is captured here and passed unchanged when run.
     */
    public GoogleMapFloatRunnable(GoogleMapComponent googleMapComponent, float f, int i) {
        this.kind = i;
        this.mapComponent = googleMapComponent;
        this.value = f;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GoogleMapComponent.applyDeferredValue(this.mapComponent, this.value);
                return;
            default:
                GoogleMapComponent.storeDeferredValue(this.mapComponent, this.value);
                return;
        }
    }
}
