package app.factory;

/**
 * Creates the app's exchangeable parts; the app's one factory is {@link ComponentFactories#get()}.
 */
public interface ComponentFactory {
}
