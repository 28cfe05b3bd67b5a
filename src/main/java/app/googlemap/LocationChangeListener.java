package app.googlemap;

import android.location.Location;

import com.google.android.gms.maps.LocationSource;

import kotlin.jvm.functions.Function1;

/**
 * Forwards location updates to the Function1 callback held in callback.
 */
public final class LocationChangeListener implements LocationSource.OnLocationChangedListener {
    public final Function1 callback;

    public LocationChangeListener(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Each location goes to callback.invoke; its result is passed to Intrinsics.checkNotNullExpressionValue together with the
        // label "invoke(...)".
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(this.callback.invoke(location), "invoke(...)");
    }
}
