package app.dralato;

/**
 * The owner of a LineInfoCallback: a ListenerAdapter whose target is the line info screen.
 */
public interface LineInfoHandler {
}
