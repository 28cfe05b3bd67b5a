package app.kidsicon;

/**
 * Picks the icon of a kids app item: from the app's icons, from the camera or from the gallery.
 */
public interface IconPicker {
    void chooseIcon();

    void takePhoto();

    void pickFromGallery();
}
