package app.kidsicon;

/**
 * The sheet offering the icon sources of an IconPicker.
 */
public abstract class IconPickerSheet implements IconPicker {
}
