/*
 * Turns the product groups of two resource arrays into check boxes and maps between the boxes and
 * an integer bit mask. getSelection ORs the masks of the checked boxes, and setSelection checks
 * each box whose mask lies wholly inside the given value. A user's tick tells the view listener
 * the box index first, then tells the selection listener the new mask. The updating flag keeps
 * setSelection's own changes from reaching either listener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import de.talnolor.android.R;

import selection.SelectionChangedListener;

/**
 * One check box per product group (names and bit masks from the arrays haf_prodgroup_names and
 * haf_prodgroup_bitfields); the selection is the bit mask of the checked groups. Each box is
 * tagged with its index.
 */
public class ProductSelectionView extends LinearLayout {
    /** Told when a product button is picked. */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int index);
    }

    /**
     * Parallel to boxes: masks[i] belongs to boxes[i], so the bitfield array needs at least as
     * many entries as the names array.
     */
    public final int[] masks;
    public final CheckBox[] boxes;
    public SelectionChangedListener selectionChangedListener;
    public OnSelectionChangedListener viewSelectedListener;
    public boolean updating;

    public ProductSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.haf_prodgroup_names);
        masks = res.getIntArray(R.array.haf_prodgroup_bitfields);
        boxes = new CheckBox[names.length];
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            CheckBox box = new CheckBox(context);
            box.setText(names[i]);
            box.setTag(index);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Set only during setSelection, so programmatic checks stay silent.
                    if (updating) {
                        return;
                    }
                    if (viewSelectedListener != null) {
                        viewSelectedListener.onSelectionChanged(index);
                    }
                    if (selectionChangedListener != null) {
                        selectionChangedListener.onSelectionChanged(getSelection());
                    }
                }
            });
            boxes[i] = box;
            addView(box);
        }
    }

    public void setSelectionChangedListener(SelectionChangedListener listener) {
        selectionChangedListener = listener;
    }

    public void setViewSelectedListener(OnSelectionChangedListener listener) {
        viewSelectedListener = listener;
    }

    public int getSelection() {
        int mask = 0;
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                // Groups may share bits, and OR-ing keeps each bit once.
                mask |= masks[i];
            }
        }
        return mask;
    }

    /** Checks the groups whose bits are all in the mask, without telling the listeners. */
    public void setSelection(int mask) {
        updating = true;
        for (int i = 0; i < boxes.length; i++) {
            // For example, with masks 1, 2 and 6, a mask of 6 leaves the first box unchecked and
            // checks the other two. A group mask of 0 is checked by any mask.
            boxes[i].setChecked((mask & masks[i]) == masks[i]);
        }
        updating = false;
    }
}
