package de.talnolor.app;

/**
 * The configuration the app environment hands to screens (no member is used yet; the
 * configuration itself is MainConfig).
 */
public interface ConfigHolder {
}
