/*
 * Lists four zoom modes as constants: NONE, ZOOM, ZOOM_FUNCTION and ZOOM_ANIMATED.
 */
package app.maps.tiles;

public enum ZoomMode {
    NONE,
    ZOOM,
    ZOOM_FUNCTION,
    ZOOM_ANIMATED
}
