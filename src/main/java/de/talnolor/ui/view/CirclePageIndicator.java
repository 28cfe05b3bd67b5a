/*
 * Draws one circle per page of the attached ViewPager's adapter: the current page is filled and
 * the others are outlines. setViewPager moves pageListener from the old pager to the new one. Each
 * page selection then invalidates the view so the fill moves. Nothing is drawn without a pager or
 * an adapter.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View {

    public ViewPager viewPager;
    /**
     * One paint is reused across draws; onDraw sets its colour, stroke width and style each time.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    /** A null pager detaches the indicator from the previous one. */
    public void setViewPager(ViewPager viewPager) {
        // Removing the listener from the previous pager keeps it from redrawing this view.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height and centres are four radii apart, and the row is
        // centred horizontally. For width 200, height 20 and 3 pages: radius 5, step 20, start
        // (200 - 40) / 2 = 80, so the centres are at 80, 100 and 120.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float start = (getWidth() - step * (count - 1)) / 2f;
        paint.setColor(0xFF606060);
        // The stroke width, a third of the radius, sets the ring thickness of the outlined dots.
        paint.setStrokeWidth(radius / 3);
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
