package app.urls;

import android.content.Context;

import app.talnolor.utils.TalnolorUiUtils;

/**
 * Fills the placeholders of configured URLs: __KEY__ config values and the screen scale.
 */
public final class UrlFormatter {

    private UrlFormatter() {
    }

    public static String format(Context context, String url) {
        if (url == null) {
            return null;
        }
        return TalnolorUiUtils.withScale(TalnolorUiUtils.resolvePlaceholders(url),
                TalnolorUiUtils.isHighDensityScreen(context));
    }
}
