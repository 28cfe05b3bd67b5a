/*
 * Lists the product groups a location serves as rows, each with a group icon, a label and the
 * signets of the group's lines. When there is no data it shows a shared empty view that can show
 * progress. ScreenEventObserver sets location and productData under this adapter's lock, and
 * getCount and getView read them under the same lock. When LINE_STATUS_FOR_STOPS is on and a group
 * has a product with a long name, the row is wrapped in an ExpandView whose rows come from a
 * LineStatusAdapter.
 */
package app.stationinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;
import format.LocationLines;
import app.format.ProductGroupLoader;
import app.format.ProductIcon;
import app.format.ViewUtils;
import app.push.message.AboMessageFormatter;
import app.journey.ui.CustomListAdapter;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.Product;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductSignetView;

import java.util.ArrayList;
import java.util.List;

public class LocationProductsAdapter extends CustomListAdapter {
    public Context context;
    public Location location;
    /**
     * Null means no location is loaded and gives zero rows.
     */
    public ProductGroupLoader productData;
    public EmptyAdapterView emptyView;
    public LineStatusAdapter.LineStatusListener listener2;

    /**
     * Copied into the empty view by updateEmptyView, and set from the line-list loading flag.
     */
    public boolean progressMode = false;

    public LocationProductsAdapter(Context context, LineStatusAdapter.LineStatusListener listener) {
        this.context = context;
        this.listener2 = listener;
    }

    @Override
    public synchronized int getCount() {
        // One row per product group, so a loader with 3 groups gives 3 rows.
        return (productData != null) ? productData.groups.length : 0;
    }

    @Override
    public View createView(ViewGroup parent) {
        // Refreshes the progress state before returning the single shared empty view.
        updateEmptyView();
        return emptyView;
    }

    @Override
    public synchronized View getView(int position, ViewGroup parent) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_view_location_products_line, parent, false);

        // Without data the row is returned inflated but unfilled.
        if (productData == null) {
            return group;
        }

        ImageView image = (ImageView) group.findViewById(de.talnolor.common.R.id.image_location_product);
        if (image != null) {
            // The keys, labels and ids arrays are all indexed by row position, so each must list
            // the groups in the same order as groups.
            String[] keys = productData.getStringArray(de.talnolor.common.R.array.haf_prodgroup_keys);
            ProductIcon icon = new ProductIcon(productData.context, keys[position]);
            image.setImageDrawable(icon.getDrawable());
        }

        TextView text = (TextView) group.findViewById(de.talnolor.common.R.id.text_location_product);
        String name = productData.getLabels()[position];
        if (text != null) {
            text.setText(name);
        }

        ViewGroup lines = group.findViewById(de.talnolor.common.R.id.container_location_lines);
        if (lines != null) {
            // Show a signet for every line of this product group
            LayoutInflater inflater = LayoutInflater.from(context);
            // Clears any children that come with the layout before the signets are added.
            lines.removeAllViews();
            for (Product product : LocationLines.getLineProducts(location, productData.getIds()[position], true)) {
                View item = inflater.inflate(R.layout.haf_view_location_line_item, lines, false);
                ProductSignetView signet = (ProductSignetView) item.findViewById(de.talnolor.common.R.id.location_product_line_item_signet);
                signet.setProductAndVisibility(product);
                // A signet left empty after setProductAndVisibility is dropped, so only lines with
                // a visible signet are added.
                if (signet.isEmpty()) {
                    item = null;
                }
                if (item != null) {
                    lines.addView(item);
                }
            }
            lines.setContentDescription(AboMessageFormatter.getContentDescription(location, productData.getIds()[position]));
        }

        // The returned view may be an ExpandView that wraps this row rather than the row itself.
        return setupExpandView(group, productData.getIds()[position]);
    }

    /**
     * Creates the view lazily with the "no lines" text, and later calls only update its progress
     * mode.
     */
    public final synchronized void updateEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyAdapterView(context);
            emptyView.setText(context.getResources().getString(de.talnolor.common.R.string.haf_location_no_lines));
        }

        emptyView.setProgressMode(progressMode);
    }

    public final View setupExpandView(ViewGroup group, int productClass) {
        // With the flag off, every row stays a plain, non-expandable row.
        if (!AppConfig.current.getBoolean("LINE_STATUS_FOR_STOPS", false)) {
            return group;
        }

        // Determine whether any product of this class has an icon
        boolean productWithIcon = false;
        for (Product p : location.getProducts()) {
            // The product's class bits must all lie inside the group mask: a class of 0b0100
            // against a mask of 0b0110 gives 0b0100 and matches, while 0b1000 gives 0 and does
            // not. A class of 0 matches any mask.
            if ((p.getProductClass() & productClass) == p.getProductClass()) {
                // One product with a non-empty long name is enough, and the loop stops at the
                // first such product.
                if (productWithIcon || (p.getIcon().getLongName() != null && p.getIcon().getLongName().length() > 0)) {
                    productWithIcon = true;
                    break;
                }
            }
        }

        // Set Visibility of Expand Icon, set clickable. Return group if no Products with Icons are available
        View image = group.findViewById(de.talnolor.common.R.id.image_location_expand_line);

        if (image != null) {
            // INVISIBLE keeps the icon's layout space, unlike GONE.
            image.setVisibility(productWithIcon ? View.VISIBLE : View.INVISIBLE);
            if (productWithIcon) {
                group.setClickable(true);
                ViewUtils.applyTouchFeedback(group);
            }
        }

        // The listed products must have a non-empty short name, a different test from the
        // long-name check above, so an expandable row can still produce an empty list.
        if (productWithIcon) {
            ExpandView expandcontainer = new ExpandView(context);

            List<Product> products = LocationLines.getProductsByClass(location, productClass);
            List<Product> productsWithIcons = new ArrayList<>();
            for (Product p : products) {
                if (p.getIcon().getShortName() != null && p.getIcon().getShortName().length() > 0) {
                    productsWithIcons.add(p);
                }
            }
            // The row itself is handed over as the container that LineStatusAdapter returns from
            // getContainer.
            LineStatusAdapter linestatusadapter = new LineStatusAdapter(context, group, productsWithIcons);
            // Passing the listener on lets line rows open the line info screen.
            linestatusadapter.listener = listener2;
            expandcontainer.adapter = linestatusadapter;
            // Runs only after the adapter is assigned, so the adapter is in place before the
            // update.
            expandcontainer.update();
            // Clicking the row toggles the ExpandView, which is returned in place of the row.
            group.setOnClickListener(new ExpandClickListener(expandcontainer));
            return expandcontainer;
        }

        return group;
    }

    public class ExpandClickListener extends ExpandView.ToggleListener {

        public ExpandClickListener(ExpandView container) {
            super(container);
        }

        @Override
        public void updateExpandIcon(View view, ExpandView container, boolean expanded) {

            ImageView icon = (ImageView) view.findViewById(de.talnolor.common.R.id.image_location_expand_line);
            // Switches between the collapse and expand drawables, and does nothing when the icon
            // view is absent.
            int iconRes = expanded ? R.drawable.haf_ic_collapse : de.talnolor.common.R.drawable.haf_ic_expand;
            if (icon != null) {
                icon.setImageResource(iconRes);
            }
        }
    }
}
