/*
 * A single callback reporting whether something was confirmed, plus an integer state.
 */
package app.minefen;

public interface StateListener {
    void onStateChanged(boolean confirmed, int state);
}
