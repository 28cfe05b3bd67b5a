package app.config;

/**
 * Takes the searches of the home screen's one-field search module (the home screen has none to
 * give yet; the module asks it for nothing).
 */
public interface SearchHandler {
}
