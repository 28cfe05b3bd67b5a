package app.input;

/**
 * Gets the text that the user entered in a dialog's text field and confirmed.
 */
public interface TextInputHandler {
    void onTextEntered(String text);
}
