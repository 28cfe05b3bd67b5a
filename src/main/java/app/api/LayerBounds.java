/*
 * Read-only integer left, top, height and z-index values of one item.
 */
package app.api;

public interface LayerBounds {

    public int getLeft();

    public int getTop();

    public int getHeight();

    public int getZIndex();
}
