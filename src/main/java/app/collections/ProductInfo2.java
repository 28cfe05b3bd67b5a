/*
 * Holds a route descriptor as public mutable fields and serves them through the RouteDescriptor
 * getters, each getter returning one field under its own interface name. The copy constructor
 * fills the fields from any other RouteDescriptor. equals and hashCode hand the work to
 * RouteDescriptorUtils, so an instance can match a descriptor of another class.
 */
package app.collections;

import java.io.Serializable;

import app.api.RouteDescriptor;
import app.api.RouteDescriptorUtils;

/**
 * The type Product info 2.
 */
public class ProductInfo2 implements RouteDescriptor, Serializable {
    /**
     * Fixed so that serialized instances stay readable when the class is rebuilt; change it only
     * when the serialized field layout is meant to change.
     */
    private static final long serialVersionUID = 3065079159964663337L;
    /**
     * The Name.
     */
    public String name;
    /**
     * The Display name.
     */
    public String displayName;
    /**
     * The Category.
     */
    public int category = 0;
    /**
     * The Order.
     */
    public int order = 0;
    /**
     * The Priority.
     */
    public int priority = 0;
    /**
     * The Icon name.
     */
    public String iconName;
    /**
     * The Color.
     */
    public String color;
    /**
     * The Z index.
     */
    public int zIndex = 0;

    /**
     * Instantiates a new Product info 2.
     */
    public ProductInfo2() {
    }

    @Override
    public int getTypeCode() {
        // The type code is the constant 0 for every instance; no field feeds it.
        return 0;
    }

    @Override
    public String getOperatorName() {
        // The operator name comes from the color field, and the copy constructor fills color from
        // getOperatorName, so this pair round-trips.
        return this.color;
    }

    @Override
    public String getShortName() {
        return this.iconName;
    }

    @Override
    public String getDestination() {
        return this.displayName;
    }

    @Override
    public String getLongName() {
        return this.name;
    }

    @Override
    public int getForegroundColor() {
        return this.category;
    }

    @Override
    public int getBorderColor() {
        return this.priority;
    }

    @Override
    public int getBackgroundColor() {
        return this.order;
    }

    @Override
    public int getZIndex() {
        return this.zIndex;
    }

    /**
     * Instantiates a new Product info 2.
     *
     * @param source the descriptor to copy, may be null
     */
    public ProductInfo2(RouteDescriptor source) {
        // A null source leaves every field at its default: the strings null and the ints 0.
        if (source != null) {
            this.name = source.getLongName();
            this.displayName = source.getDestination();
            this.category = source.getForegroundColor();
            this.order = source.getBackgroundColor();
            this.priority = source.getBorderColor();
            this.iconName = source.getShortName();
            this.color = source.getOperatorName();
        }
    }

    @Override
    public boolean equals(Object other) {
        // Anything that is not a RouteDescriptor, null included, is unequal; otherwise
        // RouteDescriptorUtils decides, as it also does for hashCode below, so the two should
        // change together.
        return !(other instanceof RouteDescriptor) ? false : RouteDescriptorUtils.equalRoutes(this, (RouteDescriptor) other);
    }

    @Override
    public int hashCode() {
        return RouteDescriptorUtils.routeHashCode(this);
    }
}
