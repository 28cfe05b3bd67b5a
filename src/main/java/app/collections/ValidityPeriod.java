/*
 * Describes a date range with an optional per-day string and a name, and the string also serves as
 * the id. The constructor builds new DateTime objects from the given bounds. When both bounds are
 * present, it checks that the string length matches the number of days in the range, counting both
 * ends.
 */
package app.collections;

import java.io.Serializable;

import app.api.DateTime;
import app.api.RangeKey;

public class ValidityPeriod extends RangeKey implements Serializable {

	private static final long serialVersionUID = 3105462685839260993L;

	public final DateTime validFrom;
	public final DateTime validUntil;
	public final String bitField;
	public final String name;

	public ValidityPeriod(DateTime validFrom, DateTime validUntil, String validOn, String name) {
		this.validFrom = validFrom == null ? null : new DateTime(validFrom);
		this.validUntil = validUntil == null ? null : new DateTime(validUntil);
		// Without bounds, any string length is accepted.
		if (validOn != null) {
			// the bitfield holds one character per day of the period
			if (validFrom != null && validUntil != null) {
				int start = validFrom.toDayNumber();
				int end = validUntil.toDayNumber();
				// Both end days count: day numbers 100 to 106 give 7, so the string needs 7
				// characters.
				int len = end - start + 1;
				if (len != validOn.length()) {
					throw new IllegalArgumentException("bitfield does not match period: " + len + "/" + validOn.length());
				}
			}
			this.bitField = validOn;
		} else {
			this.bitField = null;
		}
		this.name = name;
	}

	public String getId() {
		// Null when no bitfield string was given.
		return this.bitField;
	}

	public String getName() {
		return this.name;
	}

	public DateTime getBegin() {
		return this.validFrom;
	}

	public DateTime getEnd() {
		return this.validUntil;
	}
}
