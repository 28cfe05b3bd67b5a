/*
 * Supplies the pages of the connection-details pager: one header view per connection page,
 * optionally framed by a scroll-up page in front and a scroll-down page at the end. setConnections
 * must run before the pager asks for pages, because it stores the list that instantiateItem reads
 * and fixes the page count. In right-to-left layouts the connection order is mirrored.
 */
package app.journey.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.ConnectionList;
import app.config.AppConfig;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;

/**
 * Adapter, welcher für den Pager in den Verbindungsdetails die Seiten bereit hält
 */
public class ConnectionDetailsPagerAdapter extends DynamicPagerAdapter {

    public final Context context;
    public ConnectionList connections;
    public int count = 0;
    /**
     * Read once from the context at construction; a later change of layout direction is not picked
     * up.
     */
    public final boolean reversed;

    public ConnectionDetailsPagerAdapter(Context context) {
        this.context = context;
        this.reversed = AppUtils.isRtl(this.context);
    }

    /**
     * Count is the page count plus one extra page for sorted lists and one for lists with more
     * connections, each only when scroll pages are enabled: 3 pages, sorted, with more connections
     * gives 5.
     */
    public void setConnections(ConnectionList connections) {
        this.connections = connections;
        count = this.connections.getPageCount();

        if (this.connections.isSorted() && AppConfig.current.isScrollPageEnabled()) {
            count++;
        }

        if (this.connections.hasMoreConnections() && AppConfig.current.isScrollPageEnabled()) {
            count++;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;

        if (this.connections.isSorted() && AppConfig.current.isScrollPageEnabled()) {
            // Shifts positions so the scroll-up page lands on -1: with 3 connection pages and both
            // extras, pager positions 0..4 become -1..3, and 3 is the scroll-down page.
            position--;
        }

        // Mirror index for right-to-left: with 3 pages, position 0 shows connection 2.
        int reversedPosition = connections.getPageCount() - 1 - position;

        if (position == -1) {
            view = LayoutInflater.from(this.context).inflate(R.layout.haf_view_connection_details_header_scrollup, container, false);
            container.addView(view, 0);
            return view;
        } else if (position == connections.getPageCount()) {
            view = LayoutInflater.from(this.context).inflate(R.layout.haf_view_connection_details_header_scrolldown, container, false);
            container.addView(view, 0);
            return view;
        }

        ConnectionView connectionView = (ConnectionView) LayoutInflater.from(this.context).inflate(R.layout.haf_view_connection_detail_head, container, false);
        connectionView.setWalkInfoVisible(false);
        connectionView.setClickable(false);
        connectionView.setConnection(null, this.connections.getConnection(this.reversed ? reversedPosition : position), -1, -1,
                false, true, null, "ConnectionDetailsHeaderInfo", null);
        view = connectionView;

        container.addView(view, 0);

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Under the ViewPager PagerAdapter contract -2 is POSITION_NONE, so every page is rebuilt
        // when the data set changes.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return count;
    }
}
