/*
 * Keeps the plain text and a list of drawable ids apart, and rebuilds the shown text from both
 * whenever either changes, with one icon span after the text for each id.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import span.IconSpan;

/**
 * A text followed by small icons (drawable resources).
 */
public class TextViewWithIcons extends TextView {

    public CharSequence plainText;
    public List<Integer> iconResIds = new ArrayList<>();

    public TextViewWithIcons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // If TextView's constructor calls setText, this runs before this class's field
        // initializers, so iconResIds can still be null; withIcons allows for that.
        plainText = text == null ? "" : text;
        super.setText(withIcons(), type);
    }

    public void setIconsByResIds(List<Integer> resIds) {
        iconResIds = resIds == null ? new ArrayList<Integer>() : resIds;
        super.setText(withIcons(), BufferType.SPANNABLE);
    }

    public final CharSequence withIcons() {
        SpannableStringBuilder text = new SpannableStringBuilder(plainText);
        if (iconResIds != null) {
            for (Integer resId : iconResIds) {
                text.append(' ');
                // Each icon adds two characters: a space, then a one-space span that the IconSpan
                // draws over. "Bus" with two icons becomes seven characters.
                text.append(" ", new IconSpan(getContext(), resId), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
