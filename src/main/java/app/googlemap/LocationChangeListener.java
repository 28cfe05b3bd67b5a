package app.googlemap;

import android.location.Location;

import androidx.annotation.RecentlyNonNull;

import eg.l_2;

/**
 * Forwards location updates to the l_2 callback held in callback.
 */
public final class LocationChangeListener implements z2.d_2.a_2 {
    public final l_2 callback;

    public LocationChangeListener(l_2 function1) {
        this.callback = function1;
    }

    @Override
    public final void onLocationChanged(@RecentlyNonNull Location location) {
        // Each location goes to callback.m; its result is passed to p4.b_2.f together with the
        // label "invoke(...)".
        p4.b_2.f(this.callback.m(location), "invoke(...)");
    }
}
