package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.api.ExtendedJourney;
import app.format.ProductIcon;

/**
 * The line signet of a journey: its name on the line's colour.
 */
public class ProductSignetView extends TextView {

    public ProductSignetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the line of the journey; hidden when the journey has no name. */
    public void setProductAndVisibility(ExtendedJourney journey) {
        ProductIcon icon = new ProductIcon(getContext(), (app.api.JourneySection) journey);
        String name = journey.getName();
        setText(name);
        setBackgroundColor(icon.getColor());
        setTextColor(icon.product.getForegroundColor() != 0 ? icon.product.getForegroundColor() : 0xFFFFFFFF);
        setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    /** Shows the line of a product (a station board row or a line of a station). */
    public void setProductAndVisibility(de.talnolor.data.Product product) {
        ProductIcon icon = new ProductIcon(getContext(), product);
        String name = product.getName();
        setText(name);
        setBackgroundColor(icon.getColor());
        setTextColor(icon.product.getForegroundColor() != 0 ? icon.product.getForegroundColor() : 0xFFFFFFFF);
        setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    /** Nothing to show: no line name. */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getText());
    }
}
