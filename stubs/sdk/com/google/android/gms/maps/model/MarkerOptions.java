// Stand-in of the Google Maps SDK (not a Maven Central library): only what the app's map classes call.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    int color = 0xFFD32F2F;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** Stand-in for icon(BitmapDescriptor): the marker's colour. */
    public MarkerOptions color(int color) {
        this.color = color;
        return this;
    }
}
