/*
 * Looks up an HTML img source among this app package's drawables by resource name. It sets the
 * drawable's bounds to its intrinsic size, so Html can measure and place it in the text.
 */
package app.format;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Images of HTML texts (img src) from the app's drawables, by resource name.
 */
public class ResourceImageGetter implements Html.ImageGetter {

    public final Context context;

    public ResourceImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        // getIdentifier gives 0 when no drawable has that name, so an unknown source yields null.
        if (id == 0) {
            return null;
        }
        Drawable drawable = context.getDrawable(id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
