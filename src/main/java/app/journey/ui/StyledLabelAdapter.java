/*
 * Builds a row of coloured icons, a matching list of colours and a spoken description from the
 * messages its parent loads. Each message adds a space and a one-character icon span in its colour
 * to labels, and its colour to colors at the same index. It also adds its formatted text followed
 * by ';' to descriptions, unless that text is empty.
 */
package app.journey.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.api.ConnectionMessage;
import app.api.MessageSource;
import app.format.MessageColors;
import app.format.MessageFormatter;
import messages.MessageContainer;
import span.IconSpan;

import java.util.ArrayList;
import java.util.List;

public class StyledLabelAdapter<T extends MessageSource> extends FilteredConnectionList<T> {

    public final List<Integer> colors = new ArrayList<>();
    public SpannableStringBuilder labels = new SpannableStringBuilder();
    public SpannableStringBuilder descriptions = new SpannableStringBuilder();

    public StyledLabelAdapter(Context context, MessageContainer styleProvider, T model) {
        super(context, styleProvider, model);
        colors.clear();
        for (int i = 0; i < items.size(); i++) {
            ConnectionMessage m = items.get(i);
            labels.append(" ");
            int color = MessageColors.getColor(this.context, m);
            labels.append(" ", new IconSpan(this.context, color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            colors.add(color);
            CharSequence tf = MessageFormatter.format(this.context, m.getStyleType(), MessageFormatter.getText(m), false);
            // Empty texts are skipped, so messages with texts A, empty and B give A;B; with no
            // empty fields.
            if(!TextUtils.isEmpty(tf)) {
                descriptions.append(tf);
                descriptions.append(";");
            }
        }
    }
}
