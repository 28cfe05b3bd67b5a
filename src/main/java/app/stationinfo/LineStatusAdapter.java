/*
 * Feeds an ExpandView with one line-status row per product. The container is the parent given at
 * construction. The rows are inflated on the first request and cached, and no extra views are
 * supplied. A row whose product carries messages opens a LineInfoScreen when clicked, through the
 * screen of the assigned listener.
 */
package app.stationinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseScreen;
import app.collections.ProductInfo;
import app.screens.LineInfoScreen;

import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Product;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

public class LineStatusAdapter implements ExpandView.Adapter {

    /**
     * LineClickListener casts any assigned listener to BarGraphSorter.LineStatusHandler, so a
     * listener of another type makes the click throw ClassCastException.
     */
    public interface LineStatusListener {
    }

    public Context context;
    public ViewGroup parent;
    public List<Product> products;
    public List<View> lineViews;
    /**
     * Assigned after construction and may stay null, which turns line clicks into no-ops.
     */
    public LineStatusListener listener;

    public LineStatusAdapter(Context context, ViewGroup parent, List<Product> products) {
        this.context = context;
        this.parent = parent;
        this.products = products;
    }

    @Override
    public ViewGroup getContainer(ViewGroup parent) {
        // The argument is ignored, and the constructor's parent is always returned.
        return this.parent;
    }

    @Override
    public List<View> createLineViews(ViewGroup parent) {
        // Views are built once, so later calls return the same list even with another parent or
        // after products changes.
        if (lineViews == null) {
            ArrayList<View> lineViews = new ArrayList<>();
            for (Product p : products) {
                LineStatusLineView v = (LineStatusLineView) LayoutInflater.from(context).inflate(R.layout.haf_view_stationinfo_line_status, parent, false);
                ProductInfo product = new ProductInfo(p);
                v.setProduct(product);
                // Only products with at least one message id become clickable, because the others
                // have nothing to show on the line info screen.
                if (product.messageIds.size() > 0) {
                    v.setOnClickListener(new LineClickListener(product));
                }
                // The next arrow is hidden on every row, whether or not the row is clickable.
                v.setNextIconVisibility(View.GONE);
                lineViews.add(v);
            }
            this.lineViews = lineViews;
        }
        return lineViews;
    }

    @Override
    public List<View> getExtraViews(ViewGroup parent) {
        // A new empty list is returned on each call.
        return new ArrayList<>();
    }

    public class LineClickListener implements View.OnClickListener {
        public ProductInfo product;

        public LineClickListener(ProductInfo product) {
            this.product = product;
        }

        @Override
        public void onClick(View view) {
            // A click without a listener does nothing.
            if (listener != null) {
                // Open the line info screen from the screen that owns the listener
                BaseScreen screen = ((BarGraphSorter.LineStatusHandler) listener).getScreen();
                ((ScreenNavigation) screen.getNavigation()).show(new LineInfoScreen(product), 7);
            }
        }
    }
}
