package app.collections;

import de.talnolor.data.TalnolorDataTypes;

import app.api.LineDescriptor;
import app.api.LineDescriptorUtils;
import app.api.RouteDescriptor;

/**
 * The type Route line style.
 */
public class RouteLineStyle implements LineDescriptor {
    /**
     * The Width.
     */
    public int width = 0;
    /**
     * The Priority.
     */
    public int priority = 0;
    /**
     * The Outline width.
     */
    public int outlineWidth = 0;
    /**
     * The Z index.
     */
    public int zIndex = 0;
    /**
     * The Alternate route.
     */
    public RouteDescriptor alternateRoute;
    /**
     * The Style.
     */
    public TalnolorDataTypes.LineStyle style = TalnolorDataTypes.LineStyle.SOLID;
    /**
     * The Route.
     */
    public RouteDescriptor route;

    /**
     * Instantiates a new Route line style.
     */
    public RouteLineStyle() {
    }

    /**
     * Instantiates a new Route line style.
     *
     * @param descriptor the route descriptor, may be null
     */
    public RouteLineStyle(RouteDescriptor descriptor) {
        // From a route descriptor, width takes its category, priority its order and outlineWidth
        // its priority. The descriptor itself becomes the alternate route, while route stays null
        // and style stays SOLID.
        if (descriptor != null) {
            this.width = descriptor.getForegroundColor();
            this.priority = descriptor.getBackgroundColor();
            this.outlineWidth = descriptor.getBorderColor();
            this.alternateRoute = descriptor;
        }
    }

    /**
     * Instantiates a new Route line style.
     *
     * @param line the line descriptor to copy, may be null
     */
    public RouteLineStyle(LineDescriptor line) {
        // Copies every property of the line except zIndex, which stays 0. A null line keeps all
        // defaults.
        if (line != null) {
            this.width = line.getForegroundColor();
            this.priority = line.getBackgroundColor();
            this.outlineWidth = line.getBorderColor();
            this.style = line.getLineStyle();
            this.alternateRoute = line.getAlternateRoute();
            this.route = line.getRoute();
        }
    }

    @Override
    public int getBackgroundColor() {
        return this.priority;
    }

    @Override
    public int getBorderColor() {
        return this.outlineWidth;
    }

    @Override
    public int getForegroundColor() {
        return this.width;
    }

    @Override
    public int getZIndex() {
        return this.zIndex;
    }

    @Override
    public TalnolorDataTypes.LineStyle getLineStyle() {
        return this.style;
    }

    @Override
    public RouteDescriptor getRoute() {
        return this.route;
    }

    @Override
    public RouteDescriptor getAlternateRoute() {
        return this.alternateRoute;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hashing both go through LineDescriptorUtils, so any LineDescriptor it finds
        // equal matches.
        return !(other instanceof LineDescriptor) ? false : LineDescriptorUtils.equalLines(this, (LineDescriptor) other);
    }

    @Override
    public int hashCode() {
        return LineDescriptorUtils.lineHashCode(this);
    }
}
