/*
 * Builds the summary text of an option group's button once and keeps it. create has
 * OptionDescriptionView write the group's description, for the given context and request, into a
 * builder that becomes the text.
 */
package options;

import android.content.Context;

import app.format.OptionDescriptionContext;
import app.request.RequestParams;

import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.OptionDescriptionView;

/** The summary line of an option group's button: the options of the group that the request sets. */
public final class OptionSummary {
    public final CharSequence text;

    /**
     * Private, so a summary can only come from create.
     */
    private OptionSummary(CharSequence text) {
        this.text = text;
    }

    public static OptionSummary create(Context context, OptionUiGroup group, RequestParams params, RequestOptionMap settings) {
        StringBuilder text = new StringBuilder();
        OptionDescriptionView.describe(new OptionDescriptionContext(context, params), group, text);
        return new OptionSummary(text);
    }

    public CharSequence getText() {
        return text;
    }
}
