package de.talnolor.app;

/**
 * What hosts a screen's work: the screen itself or the app's navigation. Handed along to the
 * screens and dialogs that a screen opens.
 */
public interface ScreenHost {
}
