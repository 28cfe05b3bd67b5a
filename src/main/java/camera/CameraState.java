package camera;

/**
 * A map camera position, as MapUtil.updateCamera names it.
 */
public final class CameraState {
}
