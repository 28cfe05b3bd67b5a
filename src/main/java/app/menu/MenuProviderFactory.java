package app.menu;

import android.content.Context;

import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;

import java.lang.reflect.Constructor;

/**
 * The base class for a MenuProviderFactory
 */
public abstract class MenuProviderFactory {

    public final Context context;

    public MenuProviderFactory(Context context) {
        this.context = context;
    }

    /**
     * Works only when this instance is an XmlBasedMenuFactory; any other subclass fails the cast
     * with a ClassCastException, which is not wrapped below.
     */
    public NavigationMenuProvider createNavigationMenuProvider() {
        // the provider class named by the XML based factory is created through its no-arg constructor
        String className = ((XmlBasedMenuFactory) this).providerClassName;
        Object[] args = new Object[0];
        Object provider;
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            // Lets a private or package-private no-arg constructor be used. Any reflection
            // failure, including an unknown class name, is rethrown as RuntimeException.
            constructor.setAccessible(true);
            provider = constructor.newInstance(args);
        } catch (Exception ex) {
            throw new RuntimeException("Could not create NavigationMenuProvider!", ex);
        }
        return (NavigationMenuProvider) provider;
    }
}
