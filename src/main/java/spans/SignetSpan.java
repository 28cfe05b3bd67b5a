/*
 * Draws text ranges as coloured rounded boxes. getSize returns the text width plus padding on both
 * sides. draw fills a box of that width from the line's top to its bottom, then writes the text
 * inset by the padding. draw changes the layout's paint while drawing and restores its colour and
 * typeface at the end.
 */
package spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a line signet: a rounded box in the line's colour, the text in the text colour
 * (bold if asked). The icon and train number are kept for descriptions.
 */
public class SignetSpan extends ReplacementSpan {

    public final int icon;
    public final int textColor;
    public final int backgroundColor;
    public final String trainNumber;
    public final boolean bold;
    public final float padding;

    public SignetSpan(Context context, int icon, int textColor, int backgroundColor, String trainNumber, boolean bold) {
        this.icon = icon;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.trainNumber = trainNumber;
        this.bold = bold;
        // The padding is 4 dp in pixels, for example 12 at density 3. It also serves as the corner
        // radius of the box.
        this.padding = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end) + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Colour and typeface are saved first because draw changes the passed paint. Without the
        // reset at the end, the following text would be drawn with the box's colours.
        int color = paint.getColor();
        Typeface typeface = paint.getTypeface();
        float width = paint.measureText(text, start, end) + 2 * padding;
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), padding, padding, paint);
        paint.setColor(textColor);
        if (bold) {
            paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        }
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(color);
        paint.setTypeface(typeface);
    }
}
