package de.talnolor.location.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.collections.ProductInfo;

import de.talnolor.common.R;
import de.talnolor.ui.view.ProductSignetView;

/**
 * A line of a station with its status: the line signet and whether the line has messages.
 */
public class LineStatusLineView extends LinearLayout {

    public ProductInfo product;

    public LineStatusLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
        ((ProductSignetView) findViewById(R.id.line_status_signet)).setProductAndVisibility(product);
        TextView status = findViewById(R.id.text_line_status);
        status.setText(product.getIcon() != null ? product.getIcon().getShortName() : null);
        status.setContentDescription(getContext().getResources().getQuantityString(R.plurals.haf_line_status_messages,
                product.messageIds.size(), product.messageIds.size()));
    }

    /** Shows or hides the arrow that tells the row opens the line info. */
    public void setNextIconVisibility(int visibility) {
        findViewById(R.id.image_line_status_next).setVisibility(visibility);
    }
}
