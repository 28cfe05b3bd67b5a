/*
 * Creates one AppComponentFactory on the first get and returns it from then on. Synchronized, so
 * concurrent first calls create only one factory.
 */
package app.factory;

import app.config.AppComponentFactory;

/** The app's component factory. */
public final class ComponentFactories {
    private static ComponentFactory factory;

    private ComponentFactories() {
    }

    public static synchronized ComponentFactory get() {
        if (factory == null) {
            factory = new AppComponentFactory();
        }
        return factory;
    }
}
