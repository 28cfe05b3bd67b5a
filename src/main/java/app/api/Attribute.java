/*
 * Read-only view of an item's id, name, priority and value strings.
 */
package app.api;

public interface Attribute {

    public String getId();
    public String getName();
    public int getPriority();

    public String[] getValues();

}
