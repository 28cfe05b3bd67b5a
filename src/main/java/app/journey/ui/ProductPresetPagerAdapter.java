/*
 * Builds one preset button per entry of the product preset list, labelled with the group name and
 * tagged with that group's bitfield, and serves the prebuilt buttons as list items.
 */
package app.journey.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

public class ProductPresetPagerAdapter extends CustomListAdapter {

    public Context context;

    public List<Button> buttons = new ArrayList<Button>();

    public ProductPresetPagerAdapter(Context context) {
        this.context = context;
        buttons.clear();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        int[] presets = context.getResources().getIntArray(R.array.haf_prodgroups_presets);
        String[] names = new String[presets.length];
        String[] allNames = context.getResources().getStringArray(R.array.haf_prodgroup_names);
        for (int i = 0; i < presets.length; i++) {
            // Preset entries are indices into the shared name and bitfield arrays: presets [2, 0]
            // give the names allNames[2] and allNames[0].
            names[i] = allNames[presets[i]];
        }
        for (int i = 0; i < presets.length; i++) {
            // Inflated without a parent, so the root layout parameters of the layout are not
            // applied.
            Button b = (Button) inflater.inflate(de.talnolor.android.R.layout.haf_button_product_preset, null);
            b.setText(names[i]);
            int[] bits = new int[presets.length];
            int[] allBits = context.getResources().getIntArray(R.array.haf_prodgroup_bitfields);
            for (int j = 0; j < presets.length; j++) {
                bits[j] = allBits[presets[j]];
            }
            // The tag carries the bitfield of preset i, matching the label set above.
            b.setTag(Integer.valueOf(bits[i]));
            buttons.add(b);
        }
    }

    @Override
    public View createView(ViewGroup container) {
        // The buttons already exist, and getView returns them by position.
        return null;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public View getView(int position, ViewGroup container) {
        return buttons.get(position);
    }
}
