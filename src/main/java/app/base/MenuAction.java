package app.base;

/**
 * An entry of a screen's options menu that the screen shows or hides.
 */
public interface MenuAction {
    void setVisible(boolean visible);
}
