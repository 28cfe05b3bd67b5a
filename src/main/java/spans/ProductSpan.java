/*
 * Replaces a text range with a badge. getSize reserves the label width plus horizontal padding and
 * grows the line's font metrics by the vertical padding. draw paints a rounded rectangle in the
 * style's colour and the label in white on top of it. Both methods go through label and textPaint,
 * so the measured and drawn widths match. A set style text wins over the spanned characters.
 */
package spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import signets.SignetStyle;

/**
 * Draws the spanned text as a product signet: the text (or the style's text) on a rounded badge in
 * the product colour.
 */
public class ProductSpan extends ReplacementSpan {

    public final SignetStyle.Builder style;

    public ProductSpan(Context context, int color, int productCode, int iconResId, String name, boolean boldText) {
        // The style is built and passed on first, and text and bold are set on it afterwards,
        // because the delegated constructor only stores the builder.
        this(context, new SignetStyle.Builder(context).setProduct(color, productCode, iconResId), null);
        style.text = name;
        style.boldText = boldText;
    }

    /** listener: not used (null). */
    public ProductSpan(Context context, SignetStyle.Builder style, Object listener) {
        this.style = style;
    }

    public final String label(CharSequence text, int start, int end) {
        return style.text != null ? style.text : text.subSequence(start, end).toString();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint textPaint = textPaint(paint);
        // fm is null when only the width is asked for. Otherwise the copied paint's metrics are
        // written into it and widened by top and bottom padding, so the line is tall enough for
        // the badge.
        if (fm != null) {
            textPaint.getFontMetricsInt(fm);
            fm.top -= style.paddingTop;
            fm.ascent -= style.paddingTop;
            fm.bottom += style.paddingBottom;
            fm.descent += style.paddingBottom;
        }
        return Math.round(textPaint.measureText(label(text, start, end))) + style.paddingStart + style.paddingEnd;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint textPaint = textPaint(paint);
        String label = label(text, start, end);
        float width = textPaint.measureText(label) + style.paddingStart + style.paddingEnd;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(style.color);
        // The corner radius is a quarter of the text height. For example, ascent −30 and descent 8
        // give 38 / 4 = 9.5 px.
        float radius = (metrics.descent - metrics.ascent) / 4;
        canvas.drawRoundRect(new RectF(x, y + metrics.ascent - style.paddingTop, x + width, y + metrics.descent + style.paddingBottom),
                radius, radius, background);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(label, x + style.paddingStart, y, textPaint);
    }

    public final Paint textPaint(Paint paint) {
        // Works on a copy, so the bold typeface and the white colour set in draw never reach the
        // paint the layout passes in.
        Paint textPaint = new Paint(paint);
        textPaint.setTypeface(style.boldText ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return textPaint;
    }
}
