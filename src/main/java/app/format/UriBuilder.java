package app.format;

import android.content.Context;
import android.net.Uri;

import de.talnolor.android.R;

/**
 * Builds the app's own URIs (inter-app scheme).
 */
public final class UriBuilder {

    private UriBuilder() {
    }

    /** The URI of a connection by its reconstruction key, e.g. talnolor://connection?recon=key. */
    public static Uri build(Context context, String reconstructionKey) {
        return new Uri.Builder()
                .scheme(context.getString(R.string.haf_inter_app_scheme))
                .authority("connection")
                .appendQueryParameter("recon", reconstructionKey)
                .build();
    }

    /** The reconstruction key of a connection URI built by {@link #build}; null for any other URI. */
    public static String reconstructionKey(Context context, Uri uri) {
        if (uri == null || !context.getString(R.string.haf_inter_app_scheme).equals(uri.getScheme()) || !"connection".equals(uri.getHost())) {
            return null;
        }
        return uri.getQueryParameter("recon");
    }
}
