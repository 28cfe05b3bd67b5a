package app.config;

/**
 * The network access the app environment hands to screens (no member is used yet).
 */
public interface NetworkClient {
}
