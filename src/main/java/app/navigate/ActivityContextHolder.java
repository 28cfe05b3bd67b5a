/*
 * Holds the given context in a public, reassignable field for the ActivityContextProvider role.
 */
package app.navigate;

import android.content.Context;

import app.provider.ActivityContextProvider;

public class ActivityContextHolder implements ActivityContextProvider {

    public Context context;

    public ActivityContextHolder(Context activityContext) {
        this.context = activityContext;
    }
}
