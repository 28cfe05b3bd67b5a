/*
 * A mutable pair of strings that serves as a labeled item.
 */
package app.journey;

import app.api.Labeled;
import app.maputil.MapUtil;

/**
 * Equality is null-safe over both fields, while getLabel exposes only second and toString only
 * first.
 */
public final class StringPair implements Labeled {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String getLabel() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringPair)) return false;

        StringPair that = (StringPair) o;

        return MapUtil.areEqual(first, that.first) && MapUtil.areEqual(second, that.second);
    }

    @Override
    public int hashCode() {
        // Combines both fields with multiplier 31, counting null as 0, so pairs that are equal
        // under equals hash the same; (null, null) hashes to 0.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null first yields "" rather than "null".
        return first == null ? "" : first;
    }
}
