package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box of a product group (ProductCheckBoxAdapter): its name with the group's icon before it.
 */
public class ProductCheckBox extends AppCompatCheckBox {

    public ProductCheckBox(Context context) {
        super(context);
    }

    public void setProductIcon(Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
}
