package web;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import app.base.BaseScreen;

/**
 * A screen showing a web page: its URL and title come from the arguments
 * "de.talnolor.framework.WebViewScreen.*". Links the screen handles itself (handleDeepLink) stay
 * in the app; with CALL_EXTERNAL_BROWSER other links are left to the web view.
 */
public class WebScreen extends BaseScreen {

    public static final String ARG_URL = "de.talnolor.framework.WebViewScreen.URL";
    public static final String ARG_TITLE = "de.talnolor.framework.WebViewScreen.TITLE";

    public WebView webView;
    public String url;
    /** A reload was asked for; the next load of the page shows the newest state. */
    public boolean reloadPending;

    public boolean isRefreshEnabled() {
        return getArguments() != null && getArguments().getBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", false);
    }

    /** The page's subscriptions are read again (line pages); nothing here. */
    public void refreshSubscriptions() {
    }

    /** A link the screen handles itself; false leaves it to the web view. */
    public boolean handleDeepLink(String uri) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(ARG_URL);
            if (args.getString(ARG_TITLE) != null) {
                setTitle(args.getString(ARG_TITLE));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleDeepLink(request.getUrl().toString());
            }
        });
        loadPage(null, false);
        return webView;
    }

    /** Loads the page, with params as query parameters; reload loads it again even when shown. */
    public void loadPage(Map<String, String> params, boolean reload) {
        if (webView == null || url == null) {
            return;
        }
        Uri.Builder page = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                page.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        String address = page.build().toString();
        if (reload || !address.equals(webView.getUrl())) {
            webView.loadUrl(address);
        }
        reloadPending = false;
    }

    /** Runs the script in the page, on the UI thread. */
    public void runJavascript(final String script) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
