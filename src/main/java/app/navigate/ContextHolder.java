/*
 * Stores the context it is given in a public, reassignable field to act as a ContextProvider.
 */
package app.navigate;

import android.content.Context;

import app.provider.ContextProvider;

public class ContextHolder implements ContextProvider {

    public Context context;

    public ContextHolder(Context activityContext) {
        this.context = activityContext;
    }
}
