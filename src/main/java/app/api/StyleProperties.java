/*
 * Boxed fill and stroke colour, opacity, width and z-index, so implementations can return null for
 * an unset value.
 */
package app.api;

public interface StyleProperties {

    public Integer getFillColor();

    public Double getFillOpacity();

    public Integer getStrokeColor();

    public Double getStrokeOpacity();

    public Integer getStrokeWidth();

    public Integer getZIndex();


}
