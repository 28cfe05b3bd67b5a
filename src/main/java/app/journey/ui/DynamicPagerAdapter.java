/*
 * Base for pager adapters whose container must be a DynamicHeightViewPager: whenever the primary
 * page is set, it hands that page's view to the pager through setCurrentView, and it throws on a
 * null item or any other container type.
 */
package app.journey.ui;

import android.view.View;
import android.view.ViewGroup;

import app.util.NullChecks;

import de.talnolor.ui.view.DynamicHeightViewPager;

import pager.PageAdapter;


public abstract class DynamicPagerAdapter extends PageAdapter {
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        NullChecks.throwNpeIfNullParam(object, "item");
        if (!(container instanceof DynamicHeightViewPager)) {
            String msg = new StringBuilder("ViewPager must be an instance of ")
                    .append(DynamicHeightViewPager.class.getName()).toString();
            throw new IllegalArgumentException(msg.toString());
        }
        DynamicHeightViewPager pager = (DynamicHeightViewPager) container;
        pager.setCurrentView((View) object);
    }
}
