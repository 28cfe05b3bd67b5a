/*
 * Builds one checkbox per key of a FlagsViewModel, in key order, and keeps the view model in step
 * with the boxes. Each box starts checked as isSelected reports, and each toggle is written back
 * through setSelected.
 */
package app.garraria;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.pushmodel.FlagsViewModel;

/** The checkboxes of the monitor flags screen, one per flag of the view model. */
public final class EnumConverters {

    private EnumConverters() {
    }

    public static void addCheckboxes(Context context, ViewGroup container, final FlagsViewModel viewModel) {
        for (int i = 0; i < viewModel.keys.length; i++) {
            // Each listener captures its own final key, so it updates only its flag; labels must
            // hold an entry for every key index.
            final String key = viewModel.keys[i];
            CheckBox box = new CheckBox(context);
            box.setText(viewModel.labels[i]);
            box.setChecked(viewModel.isSelected(key));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewModel.setSelected(key, isChecked);
                }
            });
            container.addView(box);
        }
    }
}
