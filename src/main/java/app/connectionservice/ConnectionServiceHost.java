package app.connectionservice;

/**
 * A screen that hosts the planner's connection service.
 */
public interface ConnectionServiceHost {
}
