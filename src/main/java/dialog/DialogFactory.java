package dialog;

import androidx.appcompat.app.AlertDialog;

/** Makes the app's dialogs from their builders. */
public final class DialogFactory {
    private DialogFactory() {
    }

    /** The dialog of the builder, titled with the given title. */
    public static AlertDialog createDialog(AlertDialog.Builder builder, String title) {
        return builder.setTitle(title).create();
    }
}
