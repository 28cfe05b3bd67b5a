package de.talnolor.tariff.filters.config;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

/**
 * The tariff filter configuration (raw resource haf_tariff_filters, read with Gson): rows of
 * filters as the filter dialog shows them.
 */
public class TariffFilterConfig {
    public List<List<TariffFilter>> rows;

    public static InputStream openStream(Context context) {
        return context.getResources().openRawResource(de.talnolor.common.R.raw.haf_tariff_filters);
    }

    public List<List<TariffFilter>> getRows() {
        return rows;
    }
}
