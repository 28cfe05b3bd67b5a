/*
 * Single accessor for anything that exposes its content as a string.
 */
package app.api;

public interface DataHolder {

    public String getData();
    
}
