package app.profilecreation;

import android.content.Context;

/** The context profiles are created in (the application context). */
public class ProfileContext {
    public final Context context;

    public ProfileContext(Context context) {
        this.context = context;
    }
}
