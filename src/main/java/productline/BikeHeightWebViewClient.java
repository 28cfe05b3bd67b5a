/*
 * A web view client for the bike height profile page in a product line row. When the page finishes
 * loading, it hides the row's progress view.
 */
package productline;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.format.ViewUtils;

import de.talnolor.ui.view.ProductLineView;

/**
 * Hides the progress of the bike height profile once its page is loaded.
 */
public final class BikeHeightWebViewClient extends WebViewClient {

    public final ProductLineView view;
    public final Context context;

    public BikeHeightWebViewClient(ProductLineView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The progress view is looked up in the row by its id on each call.
        ViewUtils.setVisible(view.findViewById(de.talnolor.common.R.id.progress_bike_height_profile), false);
    }
}
