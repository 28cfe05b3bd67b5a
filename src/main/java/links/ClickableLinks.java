package links;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * The movement method that makes the links of a text view clickable; one shared instance.
 */
public class ClickableLinks extends LinkMovementMethod {
    private static ClickableLinks instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinks();
        }
        return instance;
    }
}
