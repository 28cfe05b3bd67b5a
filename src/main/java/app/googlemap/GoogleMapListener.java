/*
 * Holds a GoogleMapComponent for three z2.c_2 listener interfaces; declares no methods.
 */
package app.googlemap;

import de.talnolor.googlemap.component.GoogleMapComponent;

public final class GoogleMapListener implements z2.c_2.b_2, z2.c_2.h_2, z2.c_2.i_2 {
    public final GoogleMapComponent mapComponent;

    public GoogleMapListener(GoogleMapComponent googleMapComponent, int i) {
        this.mapComponent = googleMapComponent;
    }
}
