/*
 * Adapts a route leg, held as two route descriptors and four int values, to the LineInfo interface
 * by returning each field from one getter; label and code are always null.
 */
package app.collections;

import app.api.LineInfo;
import app.api.RouteDescriptor;

/**
 * The type Route leg.
 */
public class RouteLeg implements LineInfo {
    /**
     * The First stop.
     */
    public RouteDescriptor firstStop;
    /**
     * The Last stop.
     */
    public RouteDescriptor lastStop;
    /**
     * The Start index.
     */
    public int startIndex = -1;
    /**
     * The End index.
     */
    public int endIndex = -1;
    /**
     * The Start platform.
     */
    public int startPlatform = -1;
    /**
     * The End platform.
     */
    public int endPlatform = -1;

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public RouteDescriptor getLineStyle() {
        return this.firstStop;
    }

    @Override
    public int getColor() {
        // Color comes from startPlatform, accuracy from endPlatform, version from endIndex and
        // sort order from startIndex; all four are -1 until they are set.
        return this.startPlatform;
    }

    @Override
    public int getAccuracy() {
        return this.endPlatform;
    }

    @Override
    public int getVersion() {
        return this.endIndex;
    }

    @Override
    public int getSortOrder() {
        return this.startIndex;
    }

    @Override
    public RouteDescriptor getStyle() {
        return this.lastStop;
    }
}
