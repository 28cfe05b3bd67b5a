package profile;

import android.content.Context;

/**
 * The request profiles as a row view reaches them (ProfileRepository of the app).
 */
public final class ProfileHelper {

    public final Context context;

    public ProfileHelper(Context context) {
        this.context = context;
    }
}
