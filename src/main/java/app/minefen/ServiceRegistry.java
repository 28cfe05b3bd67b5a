package app.minefen;

/**
 * The registry of the app's services; {@link ServiceLocator#getInstance()} hands it out.
 */
public interface ServiceRegistry {
}
