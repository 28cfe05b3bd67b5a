/*
 * Draws one stop of a vertical stop sequence: a line half from the top edge to the centre, another
 * from the centre to the bottom, then a filled circle on the centre. Each setter stores its value
 * and calls invalidate, so the next onDraw uses it. All drawing shares one Paint, whose colour,
 * style and path effect are reset step by step.
 */
package de.talnolor.ui.view.perl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.data.TalnolorDataTypes;

/**
 * One "pearl" of a stop sequence: a marker at the middle and the line above and below it.
 */
public class PerlView extends View {

    public enum MarkerStyle {
        BIG, SMALL
    }

    public int color = 0xFF000000;
    public TalnolorDataTypes.LineStyle upperLineStyle = TalnolorDataTypes.LineStyle.SOLID;
    public TalnolorDataTypes.LineStyle lowerLineStyle = TalnolorDataTypes.LineStyle.SOLID;
    public MarkerStyle markerStyle = MarkerStyle.SMALL;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PerlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setUpperLineStyle(TalnolorDataTypes.LineStyle style) {
        upperLineStyle = style;
        invalidate();
    }

    public void setLowerLineStyle(TalnolorDataTypes.LineStyle style) {
        lowerLineStyle = style;
        invalidate();
    }

    public void setMarkerStyle(MarkerStyle style) {
        markerStyle = style;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        // Sizes follow the width. A 24-pixel-wide view gets 4-pixel lines, a small marker of
        // radius 6, and a big marker of radius 12 that fills the width.
        float lineWidth = getWidth() / 6f;
        paint.setStrokeWidth(lineWidth);
        paint.setColor(upperColor != 0 ? upperColor : color);
        drawLine(canvas, upperLineStyle, x, 0, y, lineWidth);
        paint.setColor(lowerColor != 0 ? lowerColor : color);
        drawLine(canvas, lowerLineStyle, x, y, getHeight(), lineWidth);
        // Style and path effect are reset here because drawLine leaves the paint stroking and
        // possibly dashed, which would draw the marker as a dashed ring.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        canvas.drawCircle(x, y, markerStyle == MarkerStyle.BIG ? getWidth() / 2f : getWidth() / 4f, paint);
    }

    private void drawLine(Canvas canvas, TalnolorDataTypes.LineStyle style, float x, float from, float to, float lineWidth) {
        // NONE leaves that half undrawn and the paint untouched.
        if (style == TalnolorDataTypes.LineStyle.NONE) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        // Dotted lines alternate dashes and gaps, each one line width long, starting with a dash
        // at the line's start.
        paint.setPathEffect(style == TalnolorDataTypes.LineStyle.DOTTED ? new DashPathEffect(new float[]{lineWidth, lineWidth}, 0) : null);
        canvas.drawLine(x, from, x, to, paint);
    }

    /** Both line halves in the style. */
    public void setLineStyle(TalnolorDataTypes.LineStyle style) {
        setUpperLineStyle(style);
        setLowerLineStyle(style);
    }

    /** Colours of the line halves when they differ from the marker's (0: the marker's). */
    public int upperColor;
    public int lowerColor;

    public void setUpperLineColor(int color) {
        upperColor = color;
        invalidate();
    }

    public void setLowerLineColor(int color) {
        lowerColor = color;
        invalidate();
    }
}
