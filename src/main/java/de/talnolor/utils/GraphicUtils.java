package de.talnolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawable and color helpers.
 */
public final class GraphicUtils {

    private GraphicUtils() {
    }

    /** The id of the drawable resource with the given name, or defaultId when there is none. */
    public static int getDrawableId(Context context, String name, int defaultId) {
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : defaultId;
    }

    public static int getDrawableId(Context context, String name) {
        return getDrawableId(context, name, 0);
    }

    /** The drawable resource with the given name, or null. */
    public static Drawable getDrawableByName(Context context, String name) {
        int id = getDrawableId(context, name);
        return id != 0 ? context.getDrawable(id) : null;
    }

    /** A mutable copy, so tinting or bounds do not change other users of the same resource. */
    public static Drawable prepareDrawable(Drawable drawable) {
        return drawable != null ? drawable.mutate() : null;
    }

    public static Drawable toDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    /** Draws the drawable at its intrinsic size (at least 1x1) into a new bitmap. */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The color with its alpha multiplied by opacity (0..1). */
    public static int applyOpacity(int color, double opacity) {
        int alpha = (int) Math.round(Color.alpha(color) * Math.max(0.0, Math.min(1.0, opacity)));
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
