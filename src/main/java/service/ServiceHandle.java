package service;

/**
 * A service that ServiceLocator hands out by name.
 */
public interface ServiceHandle {
}
