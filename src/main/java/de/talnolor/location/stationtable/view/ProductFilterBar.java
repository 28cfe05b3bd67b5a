/*
 * Shows one toggle button per product group and keeps their checked states in step with the
 * bitmask selectedProducts, where each group owns the bits returned by products.getMask.
 * setAvailableProducts builds the ProductGroupLoader, then the adapter rebuilds the buttons, sets
 * their states and descriptions, and refreshes the list. Toggling a button sets or clears its
 * group's bits, resyncs every button and notifies the listener only if the mask really changed.
 * The shared updating flag makes the toggle listener ignore callbacks while the bar itself is
 * setting states.
 */
package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.format.ProductGroupLoader;
import app.format.ProductIcon;
import app.journey.ui.CustomListAdapter;
import selection.SelectionChangedListener;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.ui.view.ComplexToggleButton;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.GraphicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ProductFilterBar extends CustomListView {

    public class ProductAdapter extends CustomListAdapter {

        public List<ComplexToggleButton> buttons = new ArrayList<>();

        @Override
        public View createView(ViewGroup parent) {
            return null;
        }

        @Override
        public int getCount() {
            return buttons.size();
        }

        @Override
        public View getView(int index, ViewGroup parentView) {
            return buttons.get(index);
        }

        /**
         * Needs products to be set, which setAvailableProducts does before calling this; the key
         * and short-name arrays are read by the same index i as products.groups.
         */
        public void rebuildButtons() {
            // recreate all filter option checkboxes
            List<ComplexToggleButton> newButtons = new ArrayList<>();
            for (int i = 0; i < products.groups.length; i++) {

                ComplexToggleButton button = (ComplexToggleButton) LayoutInflater.from(getContext()).inflate(getButtonLayout(), ProductFilterBar.this, false);
                Context productContext = products.context;
                ProductIcon icon = new ProductIcon(productContext, products.getStringArray(R.array.haf_prodgroup_keys)[i]);
                // A null product key gives resource id 0; otherwise the drawable is looked up as
                // "haf_filter_" plus the key, lowercased with Locale.ROOT so the name does not
                // depend on the device language.
                int iconRes = icon.productKey == null ? 0
                        : icon.findResourceId("drawable",
                        Collections.singletonList("haf_filter_" + icon.productKey.toLowerCase(Locale.ROOT)));
                button.setImageDrawable(GraphicUtils.prepareDrawable(GraphicUtils.prepareDrawable(productContext.getDrawable(iconRes))));
                // With the vertical filter the label sits beside the icon (HORIZONTAL); with
                // showText alone it is stacked under it.
                if (isVerticalFilter() || showText) {
                    button.setText(products.getStringArray(R.array.haf_prodgroup_names_short)[i]);
                    button.setOrientation(isVerticalFilter() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                }

                // Example: with selectedProducts 0b0101 and a group mask of 0b0100, the AND is
                // non-zero, so the button starts checked.
                boolean isSelected = (selectedProducts & products.getMask(i)) != 0;
                button.setChecked(isSelected);

                bindButton(i, button);
                newButtons.add(button);
            }

            // The list is swapped only after every button is built, so getCount and getView never
            // see a half-built list.
            buttons = newButtons;
        }

        public int getButtonLayout() {
            // The vertical filter always uses the icon-with-text layout; stretchItems only matters
            // in the horizontal case.
            if (isVerticalFilter()) {
                return de.talnolor.android.stationtable.R.layout.haf_view_stationtable_overview_options_producticon_text;
            }

            return (stretchItems ? de.talnolor.android.stationtable.R.layout.haf_view_stationtable_overview_options_producticon_stretch_horiz
                    : de.talnolor.android.stationtable.R.layout.haf_view_stationtable_overview_options_producticon);
        }

        public void bindButton(int index, ComplexToggleButton button) {
            button.setOnCheckedChangeListener(new ProductToggleListener(index));
        }

        public void updateButtonStates() {
            // Before setAvailableProducts runs there is no loader and no button to update.
            if(products == null) {
                return;
            }

            for (int i = 0; i < products.groups.length; i++) {
                boolean isSelected = (selectedProducts & products.getMask(i)) != 0;

                String stateDescription = isSelected ? getResources().getString(de.talnolor.android.stationtable.R.string.haf_descr_product_filter_text_active)
                        : getResources().getString(de.talnolor.android.stationtable.R.string.haf_descr_product_filter_text_inactive);
                String longProductFormat = getResources().getString(de.talnolor.android.stationtable.R.string.haf_descr_product_filter_text, products.getName(i),
                        stateDescription);

                // Depends on buttons holding one entry per group, in the same order as
                // products.groups.
                buttons.get(i).setContentDescription(longProductFormat);
                buttons.get(i).setChecked(isSelected);
            }

        }
    }
    public class ProductToggleListener implements ComplexToggleButton.OnCheckedChangeListener {
        public final int productIndex;

        public ProductToggleListener(int i) {
            productIndex = i;
        }

        @Override
        public void onCheckedChanged(ComplexToggleButton button, boolean turnedOn) {
            // Ignores calls made while updating is set, such as those caused by setChecked inside
            // updateButtonStates or setSelectedProducts.
            if (updating)
                return;

            int oldSelectedProducts = selectedProducts;

            updating = true;
            int p = products.getMask(productIndex);
            if (turnedOn) {
                selectedProducts = selectedProducts | p;
            } else {
                // Example: 0b0101 & ~0b0100 leaves 0b0001, clearing only this group's bits.
                selectedProducts = selectedProducts & ~p;
            }

            adapter.updateButtonStates();

            // A toggle that leaves the mask unchanged sends no notification.
            if (oldSelectedProducts != selectedProducts) {
                notifySelectionChanged(selectedProducts);
            }

            updating = false;
        }

    }

    public boolean stretchItems = false;
    public boolean showText = false;
    public SelectionChangedListener selectionChangedListener;
    public ProductAdapter adapter;

    /**
     * Set while the bar changes button states itself, so ProductToggleListener does not treat
     * those changes as user input.
     */
    public boolean updating = false;
    public int availableProducts;
    public ProductGroupLoader products;
    /**
     * Bitmask of selected product groups; starts at getDefaultSelection, which is 0 here.
     */
    public int selectedProducts;

    public ProductFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isVerticalFilter()) {
            setOrientation(LinearLayout.VERTICAL);
        } else {
            setOrientation(LinearLayout.HORIZONTAL);
        }

        selectedProducts = getDefaultSelection();

        createAdapter();
        setAdapter(adapter);
    }

    public void createAdapter() {
        adapter = new ProductAdapter();
    }

    public int getSelectedProducts() {
        return selectedProducts;
    }

    public int getDefaultSelection() {
        return 0;
    }

    public boolean isVerticalFilter() {
        return MainConfig.instance.getBoolean("STATIONTABLE_FILTER_VERTICAL", false);
    }

    public void notifySelectionChanged(int selectedProducts) {
        if (selectionChangedListener != null) {
            selectionChangedListener.onSelectionChanged(selectedProducts);
        }
    }

    public void setAvailableProducts(int products, int maxGroups) {
        availableProducts = products;

        // A selection still equal to the default is re-read after the new loader is in place, so
        // an override of getDefaultSelection gets a fresh value; a selection the user made is kept
        // as it is.
        boolean defaultSelected = this.selectedProducts == getDefaultSelection();

        this.products = new ProductGroupLoader(getContext(), maxGroups, availableProducts);

        if (defaultSelected) {
            this.selectedProducts = getDefaultSelection();
        }

        // Rebuild first so updateButtonStates has one button per new group, then refresh so the
        // list shows the new buttons.
        adapter.rebuildButtons();
        adapter.updateButtonStates();
        adapter.refresh();
    }

    public void setSelectedProducts(int selectedProducts) {
        if (selectedProducts == this.selectedProducts)
            return;
        this.selectedProducts = selectedProducts;
        // Restores the earlier flag instead of clearing it, so a call made while a toggle is
        // already being handled leaves that guard in place.
        boolean wasUpdating = updating;
        updating = true;
        adapter.updateButtonStates();
        updating = wasUpdating;
    }

    public void setSelectionChangedListener(SelectionChangedListener selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }

    /**
     * showText is read only in rebuildButtons, so it affects buttons from the next
     * setAvailableProducts call.
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setStretchItems(boolean stretchItems) {
        // getButtonLayout is read only when buttons are rebuilt, so the stretched layout applies
        // to buttons built after this.
        if (this.stretchItems != stretchItems) {
            this.stretchItems = stretchItems;
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

}
