/*
 * A text field with a button that empties it. Once inflation has finished, the field is looked up
 * and the erase button, if the layout has one, is wired to clear it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.talnolor.android.R;

/** A text field with a button that empties it (children edit_text, button_erase). */
public class ErasableEditText extends LinearLayout {
    public EditText editText;

    public ErasableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The field is found after inflation, so the erase click always sees it set.
        editText = findViewById(R.id.edit_text);
        View erase = findViewById(R.id.button_erase);
        if (erase != null) {
            erase.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing sets the empty string rather than null.
                    editText.setText("");
                }
            });
        }
    }
}
