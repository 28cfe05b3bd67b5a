package span;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * Shows a drawable resource in place of the spanned text, aligned to the text baseline.
 */
public class IconSpan extends ImageSpan {

    public IconSpan(Context context, int drawableRes) {
        super(context, drawableRes, ImageSpan.ALIGN_BASELINE);
    }
}
