/*
 * Adds an action callback to StateListener's confirmation callback.
 */
package app.minefen;

public interface PushStateListener extends StateListener {
    void onAction();
}
