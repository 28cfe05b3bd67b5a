package app.api;

/**
 * The network graph around a location, as delivered by the location graph request.
 */
public interface NetworkGraph {
}
