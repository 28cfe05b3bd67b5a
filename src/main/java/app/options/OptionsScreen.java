/*
 * Station board options screen. On first use the option group is parsed from its raw resource and
 * cached in optionGroup. createController builds a plain OptionViewBuilder over that group and the
 * model holder.
 */
package app.options;

import android.content.Context;

import app.journey.ui.OptionViewBuilder;
import app.optionsjson.OptionUiDeserializer;
import app.request.RequestParams;
import app.request.RequestParamsHolder;
import app.screens.OptionsFragment;

import de.talnolor.android.R;
import de.talnolor.data.request.options.ui.OptionUiGroup;

/**
 * The options of a station board request (raw haf_gui_station_table_options).
 */
public class OptionsScreen extends OptionsFragment<RequestParams> {

    public OptionUiGroup optionGroup;

    public OptionsScreen(RequestParamsHolder<RequestParams> model) {
        super(model);
    }

    @Override
    public OptionViewBuilder<RequestParams> createController(Context context) {
        return new OptionViewBuilder<RequestParams>(context, this, getOptionUiGroup(context), model) {
        };
    }

    @Override
    public OptionUiGroup getOptionUiGroup(Context context) {
        // A failed load returns null and leaves the field empty, so the next call tries to parse
        // again.
        if (optionGroup == null) {
            optionGroup = OptionUiDeserializer.load(context, R.raw.haf_gui_station_table_options);
        }
        return optionGroup;
    }
}
