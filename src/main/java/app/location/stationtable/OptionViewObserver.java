package app.location.stationtable;

import android.view.View;

import androidx.lifecycle.Observer;

import app.journey.ui.OptionViewBuilder;
import app.request.RequestParams;

import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.ProductSelectionView;

/**
 * Keeps an options view in step with the request: kind 0 the header of an option group (enabled
 * and visible as the group is), kind 1 the product selection (checked as the request's products).
 */
public final class OptionViewObserver implements Observer<Object> {
    public final int kind;
    public final Object owner;
    public final Object view;

    public OptionViewObserver(View header, OptionUiGroup group) {
        this.kind = 0;
        this.owner = group;
        this.view = header;
    }

    public OptionViewObserver(OptionViewBuilder builder, ProductSelectionView selection) {
        this.kind = 1;
        this.owner = builder;
        this.view = selection;
    }

    /** Kind 2: the note text of the details screen, hidden while there is none. */
    public OptionViewObserver(de.talnolor.ui.planner.screen.ConnectionDetailsScreen screen, android.widget.TextView text) {
        this.kind = 2;
        this.owner = screen;
        this.view = text;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 2) {
            ((android.widget.TextView) view).setText((CharSequence) value);
            ((View) view).setVisibility(value == null ? View.GONE : View.VISIBLE);
            return;
        }
        RequestParams params = (RequestParams) value;
        if (params == null) {
            return;
        }
        if (kind == 0) {
            OptionUiGroup group = (OptionUiGroup) owner;
            View header = (View) view;
            header.setEnabled(group.isActive(params));
            header.setVisibility(group.isVisible(params) ? View.VISIBLE : View.GONE);
        } else {
            String products = params.getProducts();
            ((ProductSelectionView) view).setSelection(products == null || products.isEmpty() ? 0 : (int) Long.parseLong(new StringBuilder(products).reverse().toString(), 2));
        }
    }
}
