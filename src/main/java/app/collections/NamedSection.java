/*
 * Implements Section for a section that has only a name. Every other getter returns null or zero,
 * with no attributes and no messages, so callers must handle these empty values.
 */
package app.collections;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.Section;
import de.talnolor.data.JourneyPropertyList;

/**
 * A section known only by its name: no direction, operator, duration, distance, attributes or
 * messages.
 */
public class NamedSection implements Section {
    public final String name;

    public NamedSection(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDirection() {
        return null;
    }

    @Override
    public String getOperator() {
        return null;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        // A new PropertyList is built on each call, so callers never share one instance.
        return new PropertyList<>();
    }

    @Override
    public int getType2() {
        return 0;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        // Returns null for any index, which matches the message count of zero.
        return null;
    }
}
