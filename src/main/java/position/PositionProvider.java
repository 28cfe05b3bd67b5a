package position;

/**
 * What gives the home modules the device position (the home screen, which hands each position to
 * the position-aware modules). The modules ask it for nothing yet.
 */
public interface PositionProvider {
}
