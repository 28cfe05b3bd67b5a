package de.talnolor.app;

/**
 * The app's components the home map modules are given (none of their members is used yet).
 */
public class AppComponents {
}
