package app.webview;

import android.os.Bundle;

import web.WebScreen;

/**
 * The app's web screen opened for a URL given in code (settings: ticket settings, tutorial,
 * what's new, privacy): the arguments WebScreen reads, set from the constructor.
 */
public class WebViewScreen extends WebScreen {

    public WebViewScreen() {
    }

    /**
     * @param subtitle     not shown: WebScreen has no subtitle (callers pass "")
     * @param extraArgs    further WebScreen arguments, may be null
     * @param callExternal whether links leave the app for the browser (CALL_EXTERNAL_BROWSER)
     */
    public WebViewScreen(String url, String title, String subtitle, Bundle extraArgs, boolean callExternal) {
        Bundle args = new Bundle();
        if (extraArgs != null) {
            args.putAll(extraArgs);
        }
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", callExternal);
        setArguments(args);
    }
}
