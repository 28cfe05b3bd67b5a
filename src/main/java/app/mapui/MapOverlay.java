package app.mapui;

import app.mapslide.MapCallback;

/** Space a screen keeps over the map (in px: left, top, bottom), and who keeps it. */
public class MapOverlay {
    public final MapCallback callback;
    public final int left;
    public final int top;
    public final int bottom;

    public MapOverlay(MapCallback callback, int left, int top, int bottom) {
        this.callback = callback;
        this.left = left;
        this.top = top;
        this.bottom = bottom;
    }
}
