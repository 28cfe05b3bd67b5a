package de.talnolor.data.request.connection.groups;

/**
 * One group of connections in the result: its id, its name and the name of its string resource.
 */
public class ConnectionGroupConfiguration {
    public String id;
    public String name;
    public String nameId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameId() {
        return nameId;
    }
}
