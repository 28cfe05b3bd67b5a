package app.format;

import android.content.Context;

import app.request.RequestParams;

/**
 * What an options description is made of: the request, and whether options that are not set
 * (showAllOptions) and options at their default value (showDefaultValues) are listed too.
 */
public class OptionDescriptionContext {
    public final Context context;
    public final RequestParams request;
    public boolean showAllOptions;
    public boolean showDefaultValues;

    public OptionDescriptionContext(Context context, RequestParams request) {
        this.context = context;
        this.request = request;
    }
}
