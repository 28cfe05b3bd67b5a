package loader;

import android.content.Context;

import app.talnolor.utils.TalnolorUiUtils;

/**
 * Fills the __KEY__ placeholders of a configured URL with their config values; null gives "".
 */
public final class UrlResolver {

    private UrlResolver() {
    }

    public static String resolve(Context context, String url) {
        return url != null ? TalnolorUiUtils.resolvePlaceholders(url) : "";
    }
}
