/*
 * Anything that can supply a display label string.
 */
package app.api;

public interface Labeled {

    String getLabel();

}
