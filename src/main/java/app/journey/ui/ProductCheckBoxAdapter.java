/*
 * Prebuilds one product checkbox per entry of the default product-group list, each labelled,
 * styled, given an icon and tagged with its group mask, and hands them out unchanged as list
 * items. setSelectedMask stores a bitmask and ticks each box whose group bits are all contained in
 * it.
 */
package app.journey.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.format.ProductGroupLoader;
import app.format.ProductIcon;
import app.format.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductCheckBox;

import java.util.ArrayList;
import java.util.List;

public class ProductCheckBoxAdapter extends CustomListAdapter {

    public Context context;

    public List<ProductCheckBox> checkBoxes = new ArrayList<ProductCheckBox>();
    public int selectedMask = 0;

    public ProductCheckBoxAdapter(Context context) {
        this.context = context;
        checkBoxes.clear();
        ProductGroupLoader r = new ProductGroupLoader(this.context, R.array.haf_prodgroups_default);
        String[] names = r.getNames();

        for (int i = 0; i < names.length; i++) {
            ProductCheckBox c = new ProductCheckBox(this.context);
            c.setText(names[i]);
            c.setTag(Integer.valueOf(r.getMask(i)));
            ViewUtils.applyStyle(c);

            String[] productKeys = r.getStringArray(de.talnolor.common.R.array.haf_prodgroup_keys);

            ProductIcon defaultIcon = new ProductIcon(r.context, productKeys[i]);
            c.setProductIcon(defaultIcon.getDrawable());
            checkBoxes.add(c);
        }
        if (selectedMask > 0) {
            setSelectedMask(selectedMask);
        }
    }

    /**
     * Views are built in the constructor, so nothing is created here; getView returns the prebuilt
     * box.
     */
    @Override
    public View createView(ViewGroup container) {
        return null;
    }

    @Override
    public int getCount() {
        return checkBoxes.size();
    }

    @Override
    public View getView(int position, ViewGroup container) {
        return checkBoxes.get(position);
    }

    public void setSelectedMask(int selected) {
        this.selectedMask = selected;
        // The mask is stored even when there are no boxes yet.
        if (checkBoxes.isEmpty()) {
            return;
        }
        // Each default group entry is an index into the bitfield array, giving the bit pattern for
        // box i.
        int[] prodGroups = context.getResources().getIntArray(R.array.haf_prodgroups_default);
        int[] jBits = new int[prodGroups.length];
        int[] allBits = context.getResources().getIntArray(de.talnolor.common.R.array.haf_prodgroup_bitfields);
        for (int j = 0; j < prodGroups.length; j++) {
            jBits[j] = allBits[prodGroups[j]];
        }

        int pos = 0;
        for (int i = 0; i < checkBoxes.size(); i++) {
            pos = jBits[i];
            // A box is checked only when every bit of its pattern is set in the mask: pattern
            // 0b0110 with mask 0b0111 is checked, with mask 0b0100 it is not; a zero pattern is
            // always checked.
            boolean b = (pos & selected) == pos;
            ((ProductCheckBox) checkBoxes.get(i)).setChecked(b);
        }
    }
}
