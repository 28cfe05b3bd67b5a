/*
 * Derives option-related display values from a RequestConfig for WellaLinState. Kind 0 yields the
 * description text, kind 1 whether the selected-options row is shown, and any other kind whether
 * the request has non-default options. Each kind builds its answer by loading the station-table
 * option UI definition from a raw resource and passing it with the request to
 * OptionDescriptionBuilder; the loader is called again on every map. A null request gives null
 * text or false visibility.
 */
package app.wellalin;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;

import app.function.Mapper;
import app.optiondescription.OptionDescriptionBuilder;
import app.optionsjson.OptionUiDeserializer;
import app.request2.RequestConfig;

public final class OptionsMapper implements Mapper {

    public OptionsMapper(ContextHolder holder, int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 1:
            default:
                this.holder = holder;
                break;
        }
    }

    public final int kind;
    public final ContextHolder holder;

    @Override
    public final Object map(final Object obj) {
        CharSequence description;
        boolean visible = true;
        switch (kind) {
            case 0: {
                ContextHolder contextHolder = this.holder;
                RequestConfig request = (RequestConfig) obj;
                if (request == null) {
                    description = null;
                } else {
                    Context context = contextHolder.context;
                    // The config decides per request whether default-valued options are included
                    // in the text.
                    boolean showDefaults = MainConfig.instance.showDefaultOptions(request);
                    Resources resources = contextHolder.context.getResources();
                    String text = OptionDescriptionBuilder.build(context, OptionUiDeserializer.load(context, R.raw.haf_gui_station_table_options), request, showDefaults).getText();
                    // Non-empty text is treated as HTML and parsed. Null or empty text falls back
                    // to the localized "no options" string, so a non-null request always gets some
                    // description.
                    if (text != null && text.length() != 0) {
                        description = Html.fromHtml(text);
                    } else {
                        description = resources.getText(de.talnolor.common.R.string.haf_options_none);
                    }
                }

                // The parsed Spanned is flattened with toString, so the HTML styling is dropped
                // and only plain text reaches the LiveData.
                return description != null ? description.toString() : null;
            }
            case 1: {
                ContextHolder contextHolder = this.holder;
                RequestConfig request = (RequestConfig) obj;
                // The STATION_TABLE_HIDE_SELECTED_OPTIONS flag hides the row for every request.
                // Otherwise the row is visible when the description, built with the config's
                // default setting, is non-empty.
                if (request != null && !MainConfig.instance.getBoolean("STATION_TABLE_HIDE_SELECTED_OPTIONS", false)) {
                    Context context = contextHolder.context;
                    boolean showDefaults = MainConfig.instance.showDefaultOptions(request);
                    String text = OptionDescriptionBuilder.build(context, OptionUiDeserializer.load(context, R.raw.haf_gui_station_table_options), request, showDefaults).getText();
                    if (text == null || text.length() == 0) {
                        visible = false;
                    }
                } else {
                    visible = false;
                }

                return visible;
            }
            default: {
                ContextHolder contextHolder = this.holder;
                RequestConfig request = (RequestConfig) obj;
                if (request != null) {
                    Context context = contextHolder.context;
                    MainConfig.instance.showDefaultOptions(request);
                    // Passing false excludes defaults, so this branch reports true only when at
                    // least one option differs from its default.
                    if (OptionDescriptionBuilder.build(context, OptionUiDeserializer.load(context, R.raw.haf_gui_station_table_options), request, false).getText().isEmpty()) {
                        visible = false;
                    }
                } else {
                    visible = false;
                }

                return visible;
            }
        }
    }
}
