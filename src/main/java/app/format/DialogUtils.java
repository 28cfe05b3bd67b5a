/*
 * Builds and immediately shows an alert dialog whose body is a text view with link handling, so
 * clickable spans in the given text react to taps; the caller gets back the dialog, which is
 * already visible.
 */
package app.format;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

public class DialogUtils {

    @SuppressLint("InflateParams")
    public static AlertDialog createClickableTextDialog(Context context, CharSequence title,
            CharSequence charSequence) {
        // Inflated without a parent because AlertDialog.Builder.setView attaches it later; the
        // lint suppression on the method covers this null root.
        final ViewGroup dialogLayout = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.haf_dialog_clickable_text, null);
        final TextView textView = dialogLayout.findViewById(R.id.clickable_textview_dialog);
        textView.setText(charSequence);
        // Without LinkMovementMethod, ClickableSpan ranges in the text would be drawn but would
        // not receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setTitle(title);
        builder.setNegativeButton(R.string.haf_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() both creates and displays the dialog, so callers must not show it again.
        return builder.show();
    }
}
