package app.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Settings of the app's web views.
 */
public final class WebViews {

    private WebViews() {
    }

    /** Links of the page open in the web view itself, not in an outside browser. */
    public static void configureWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient());
    }
}
