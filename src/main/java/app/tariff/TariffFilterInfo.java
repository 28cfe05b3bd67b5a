/*
 * Immutable value holding a parsed filter configuration, the filter state built from it and
 * whether the configuration fits the loaded tariffs, with value-based equals, hashCode and
 * toString.
 */
package app.tariff;

import filters.TariffFilterState;

import de.talnolor.tariff.filters.config.TariffFilterConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * Encapsulates the information needed to display and apply the tariff filters
 */
public final class TariffFilterInfo {

    public final TariffFilterConfig config;
    public final TariffFilterState tariffFilterState;
    public final boolean hasValidFilter;

    public TariffFilterInfo(TariffFilterConfig config, TariffFilterState tariffFilterState, boolean hasValidFilter) {
        this.config = config;
        this.tariffFilterState = tariffFilterState;
        this.hasValidFilter = hasValidFilter;
    }

    @Override
    public String toString() {
        return "TariffFilterInfo(config=" + this.config + ", tariffFilterState=" + this.tariffFilterState +
            ", hasValidFilter=" + this.hasValidFilter + ")";
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0 and the flag as 1 or 0; for example null config, null state and
        // true give (0 * 31 + 0) * 31 + 1 = 1.
        int result = config != null ? config.hashCode() : 0;
        result = 31 * result + (tariffFilterState != null ? tariffFilterState.hashCode() : 0);
        return result * 31 + (hasValidFilter ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TariffFilterInfo) {
                final TariffFilterInfo that = (TariffFilterInfo) other;
                // Intrinsics.areEqual treats two nulls as equal, so two infos with both fields
                // null and the same flag are equal.
                return Intrinsics.areEqual(config, that.config) &&
                    Intrinsics.areEqual(tariffFilterState, that.tariffFilterState) &&
                    hasValidFilter == that.hasValidFilter;
            }
            return false;
        }
        return true;
    }
}
