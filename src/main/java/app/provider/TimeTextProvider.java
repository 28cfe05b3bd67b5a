package app.provider;

/**
 * Marks what a kids navigation item is built with (the holders in app.navigate implement it).
 */
public interface TimeTextProvider {
}
