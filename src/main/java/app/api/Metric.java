/*
 * Exposes a count as an Integer, which may therefore be null, and a ratio as a double.
 */
package app.api;

public interface Metric {

    public Integer getCount();

    public double getRatio();
}
