package app.data;

/**
 * The app's stored data as the app environment hands it to screens (no member is used yet).
 */
public interface Repository {
}
