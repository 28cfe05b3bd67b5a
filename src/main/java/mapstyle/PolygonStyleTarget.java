package mapstyle;

/**
 * A map polygon that takes the fill and stroke of a style (TalnolorUiUtils.applyPolygonStyle).
 */
public interface PolygonStyleTarget {
    void setFillColor(int color);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void setZIndex(float zIndex);
}
