/*
 * Bundles a context with a TimeFormatter created from it. Both fields are fixed at construction,
 * and the class serves the TimeTextProvider role.
 */
package app.navigate;

import android.content.Context;

import app.format.TimeFormatter;

import app.provider.TimeTextProvider;

public class TimeTextHolder implements TimeTextProvider {

    public final TimeFormatter delayFormatter;
    public final Context context;

    public TimeTextHolder(Context context) {
        this.context = context;
        this.delayFormatter = new TimeFormatter(context);
    }
}
