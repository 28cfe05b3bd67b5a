package app.viewstate;

/**
 * A screen that lists states; GoogleMapActionHandler (kind 2) takes it with one of its entries.
 */
public class StateScreen {

    /** One state of the screen. */
    public static class StateEntry {
    }
}
