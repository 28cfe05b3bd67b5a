/*
 * Parses a query-style filter string such as "sHide=1&dateOffsetMin=2" into named settings that
 * are read once into final fields. RequestValidationTask uses them to decide whether a missing
 * start or target is an error. Equality and hash depend only on the raw string, so the same
 * parameters in a different order make filters that are not equal.
 */
package app.search;

import android.net.Uri;

import java.util.HashMap;
import java.util.Objects;

public class TariffFilter2 {
    public final String filterString;

    public final HashMap<String, String> params;

    public final boolean noFilter;
    public final boolean hideSource;
    public final boolean hideZ;
    public final boolean hideDate;
    public final boolean showTime;
    public final boolean start;
    public final String sourceFilter;
    public final String zFilter;
    public final String tariffContext;
    public final int dateOffsetMin;
    public final int dateOffsetMax;

    public TariffFilter2(String filterString) {
        // Parse the filter string: we convert it to a "normal" Uri by adding a
        // boilerplate scheme and then access all query parameters.
        this.filterString = filterString;
        params = new HashMap<String, String>();
        if (filterString != null) {
            // With a null string the map stays empty, so every flag is false, every string field
            // is null and both integer fields are -1.
            Uri uri = Uri.parse("scheme://?" + filterString);
            for (String parameter : uri.getQueryParameterNames()) {
                // Uri.getQueryParameter returns the decoded first value when a key repeats.
                params.put(parameter, uri.getQueryParameter(parameter));
            }
        }

        sourceFilter = params.get("sFltr");
        hideSource = readFlag("sHide");
        zFilter = params.get("zFltr");
        hideZ = readFlag("zHide");
        tariffContext = params.get("trfCtx");
        hideDate = readFlag("dateHide");
        showTime = readFlag("timeShow");
        dateOffsetMin = readInt("dateOffsetMin");
        dateOffsetMax = readInt("dateOffsetMax");
        start = readFlag("start");

        // noFilter is true when there is no string or when trfCtx is present; in either case
        // RequestValidationTask never reports a missing location.
        this.noFilter = this.filterString == null || this.tariffContext != null;
    }

    public final boolean readFlag(String paramKey) {
        // Only the exact value "1" is true; "true", "yes" or an absent key give false.
        return Objects.equals("1", this.params.get(paramKey));
    }

    public final int readInt(String paramKey) {
        String param = this.params.get(paramKey);
        // An absent key gives -1. A non-numeric value throws NumberFormatException, which
        // propagates out of the constructor.
        return param != null ? Integer.parseInt(param) : -1;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Two filters whose strings are both null also compare equal.
            return other instanceof TariffFilter2 && Objects.equals(this.filterString, ((TariffFilter2) other).filterString);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal filters get equal hash
        // codes.
        return this.filterString != null ? this.filterString.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TariffFilterString(filterString=" + this.filterString + ")";
    }
}
