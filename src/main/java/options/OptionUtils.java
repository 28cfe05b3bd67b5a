package options;

import android.content.Context;

import app.optionsjson.OptionUiDeserializer;
import app.request.RequestParams;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiGroup;

/** Lookups for the options screens. */
public final class OptionUtils {
    private OptionUtils() {
    }

    /** The option of the key if it is one with a list of values, else null. */
    public static EnumerableRequestOption getEnumerableOption(RequestParams params, String key) {
        RequestOption option = params != null ? (RequestOption) params.getOptionMap().get(key) : null;
        return option instanceof EnumerableRequestOption ? (EnumerableRequestOption) option : null;
    }

    /** The option controls described by a raw JSON resource (e.g. haf_gui_connection_options). */
    public static OptionUiGroup loadGroup(Context context, int rawRes) {
        return OptionUiDeserializer.load(context, rawRes);
    }
}
