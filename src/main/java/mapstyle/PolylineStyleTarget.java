package mapstyle;

/**
 * A map line that takes the stroke of a style, e.g. the outline of a polygon.
 */
public interface PolylineStyleTarget {
    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void setZIndex(float zIndex);
}
