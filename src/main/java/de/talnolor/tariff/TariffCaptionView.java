/*
 * Inflates a caption layout into this vertical row and fills its caption, description, icon and
 * message views, hiding each view whose value turns out empty. Each setter handles its own view,
 * so the setters may be called in any order.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.MessageSource;
import app.format.ViewUtils;

/**
 * The caption row of a fare set: its name, description, icon and the expand indicator; the
 * messages of the fare set follow as text lines.
 */
public class TariffCaptionView extends LinearLayout {
    public final TextView captionTextView;
    public final TextView descriptionTextView;
    public final ImageView iconView;
    public final TextView messagesTextView;

    public TariffCaptionView(Context context) {
        super(context);
        setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        // Attaches the layout to this view, so the findViewById lookups below search it; they must
        // come after the inflation.
        LayoutInflater.from(context).inflate(de.talnolor.common.R.layout.haf_view_tariff_caption, this, true);
        captionTextView = findViewById(de.talnolor.common.R.id.text_tariffgroup_caption);
        descriptionTextView = findViewById(de.talnolor.common.R.id.text_tariffgroup_description);
        iconView = findViewById(de.talnolor.common.R.id.image_tariffgroup_icon);
        messagesTextView = findViewById(de.talnolor.common.R.id.text_tariffgroup_messages);
    }

    public void setCaptionText(String caption) {
        captionTextView.setText(caption);
        ViewUtils.setVisible(captionTextView, !TextUtils.isEmpty(caption));
    }

    public void setTextDescription(String description) {
        descriptionTextView.setText(description);
        ViewUtils.setVisible(descriptionTextView, !TextUtils.isEmpty(description));
    }

    /** The icon is the drawable of that name; none when the name is empty or unknown. */
    public void setIcon(String iconName) {
        // Looks the drawable up by name at runtime; getIdentifier gives 0 for an unknown name, and
        // an empty name maps to 0 without any lookup.
        int id = TextUtils.isEmpty(iconName) ? 0
                : getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());
        // With id 0 the image is left as it was, so an earlier image stays set but hidden.
        if (id != 0) {
            iconView.setImageResource(id);
        }
        ViewUtils.setVisible(iconView, id != 0);
    }

    /** The texts of the messages, one a line. */
    public void setMessages(MessageSource messages) {
        StringBuilder text = new StringBuilder();
        // A null source counts as having no messages; null messages and null texts are skipped
        // without adding a blank line.
        for (int i = 0; messages != null && i < messages.getMessageCount(); i++) {
            if (messages.getMessage(i) != null && messages.getMessage(i).getText() != null) {
                // The line break goes only between texts: the texts A, null and B give A, a line
                // break, then B.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(messages.getMessage(i).getText());
            }
        }
        messagesTextView.setText(text);
        // Hidden when no message had text, which also covers a null or empty source.
        ViewUtils.setVisible(messagesTextView, text.length() > 0);
    }
}
