/*
 * Sizes the pager to the height of the page set through setCurrentView instead of the ViewPager's
 * usual measuring. Each change of that page requests a new layout, and onMeasure then forces the
 * pager's height to the page's measured height.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as high as its current page (DynamicPagerAdapter hands it the page).
 */
public class DynamicHeightViewPager extends ViewPager {

    public View currentView;

    public DynamicHeightViewPager(Context context) {
        super(context);
    }

    public DynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentView(View view) {
        // Setting the same view again requests no layout.
        if (currentView != view) {
            currentView = view;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentView != null) {
            // The page is measured at the pager's width with an unspecified height, so it reports
            // its full natural height. The pager's height is then fixed exactly to that value.
            // Without a current view the usual measuring applies.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
