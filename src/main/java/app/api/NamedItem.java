/*
 * Minimal identity of an item, made of a string id and a display name.
 */
package app.api;

public interface NamedItem {
    
    public String getId();
    
    public String getName();
    
}
