package de.talnolor.maps;

/**
 * A shape drawn on the map, with background (outline) and foreground colours.
 */
public interface MapShape {
    int getColorBg();

    int getColorFg();

    boolean getHighlight();

    ShapeStyle getStyle();

    float getWidth();

    int getZIndex();

    void setHighlight(boolean highlight);

    void setStyle(ShapeStyle style);

    void setWidth(float width);

    void setZIndex(int zIndex);
}
