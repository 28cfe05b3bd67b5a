package de.talnolor.data;

/**
 * State of a Resource: still loading, loaded, or failed.
 */
public enum ResourceStatus {
    SUCCESS, ERROR, LOADING
}
