package pager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter whose pages are built again on notifyChanged().
 */
public abstract class PageAdapter extends PagerAdapter {

    public void notifyChanged() {
        notifyDataSetChanged();
    }
}
