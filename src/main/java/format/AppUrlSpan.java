package format;

import android.text.style.URLSpan;
import android.view.View;

import de.talnolor.utils.AppUtils;

/**
 * A link of an HTML text shown by the app. A click views the URL (links in the app's own scheme
 * come back to the app); a URL nothing can open is ignored instead of throwing.
 */
public class AppUrlSpan extends URLSpan {
    public AppUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        AppUtils.viewUrl(widget.getContext(), getURL());
    }
}
