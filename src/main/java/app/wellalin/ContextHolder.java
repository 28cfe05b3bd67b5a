/*
 * Wraps an Android Context in one final field shared by the mappers.
 */
package app.wellalin;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
