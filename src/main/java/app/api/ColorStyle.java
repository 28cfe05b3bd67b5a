package app.api;

/**
 * Colours (ARGB) and drawing order shared by line and route styles.
 */
public interface ColorStyle {
    int getBackgroundColor();

    int getForegroundColor();

    int getBorderColor();

    int getZIndex();
}
