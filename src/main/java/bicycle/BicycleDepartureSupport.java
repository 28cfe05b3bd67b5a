package bicycle;

/**
 * A request that can start with the traveller's own bicycle.
 */
public interface BicycleDepartureSupport {
    void setBicycleDeparture(boolean bicycleDeparture);

    boolean isBicycleDeparture();
}
