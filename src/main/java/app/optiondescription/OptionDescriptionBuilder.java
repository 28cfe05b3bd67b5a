package app.optiondescription;

import android.content.Context;

import app.format.OptionDescriptionContext;
import app.request.RequestParams;

import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.OptionDescriptionView;

/**
 * The text that sums up the options of a request, as the option controls of a group name them.
 */
public final class OptionDescriptionBuilder {

    public final String text;

    private OptionDescriptionBuilder(String text) {
        this.text = text;
    }

    /** showDefaults: options left at their default value are named too. */
    public static OptionDescriptionBuilder build(Context context, OptionUiGroup group, RequestParams request, boolean showDefaults) {
        OptionDescriptionContext description = new OptionDescriptionContext(context, request);
        description.showDefaultValues = showDefaults;
        StringBuilder text = new StringBuilder();
        if (group != null) {
            OptionDescriptionView.describe(description, group, text);
        }
        return new OptionDescriptionBuilder(text.toString());
    }

    public String getText() {
        return text;
    }
}
