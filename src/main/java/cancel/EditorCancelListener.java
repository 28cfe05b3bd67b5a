package cancel;

import android.content.DialogInterface;

import app.push.PushAboEditor;

/** Cancelling the loading dialog of an editor: its request is cancelled and no result is reported. */
public final class EditorCancelListener implements DialogInterface.OnCancelListener {
    public final PushAboEditor editor;

    public EditorCancelListener(PushAboEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        editor.listener = null;
        if (editor.connectionRequest != null) {
            editor.connectionRequest.config.cancel();
        }
    }
}
