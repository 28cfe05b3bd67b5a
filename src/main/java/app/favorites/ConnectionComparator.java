/*
 * Orders StoreResult items for lists according to the mode passed to the constructor, and compare
 * hands every mode to compareItems. Mode 0 uses compareArrival, compareDeparture and compareName
 * as keys and tie breakers. Any other mode uses the marked flag and then the timestamp. In mode 0,
 * a pair in which either item is not a ConnectionItem compares as equal.
 */
package app.favorites;

import app.api.Connection;
import app.api.DateTime;
import app.talnolor.utils.TalnolorUiUtils;

import java.util.Comparator;

/**
 * Mode 0 sorts connection items: non-favorites first (by departure), then favorites (latest arrival first).
 * Other modes sort marked items first, then the newest timestamp first.
 */
public class ConnectionComparator implements Comparator {
	/**
	 * Only 0 is treated specially; any other value selects marked-then-timestamp order.
	 */
	public final int mode;
	
	public ConnectionComparator(int mode) {
		super();
		this.mode = mode;
	}

	public int compareItems(StoreResult<?> o1, StoreResult<?> o2) {
		switch (mode) {
		case 0:
			if (o1 instanceof ConnectionItem && o2 instanceof ConnectionItem) {
				ConnectionItem item1 = (ConnectionItem) o1;
				ConnectionItem item2 = (ConnectionItem) o2;

				if (item1.isFavorite()) {
					// sort favorites after non-favorites
					if (item2.isFavorite()) {
						int cmp;
						Connection c1 = item1.getData();
						Connection c2 = item2.getData();
						// order by arrival times, latest first
						cmp = -compareArrival(c1, c2);

						// fallback: compare departure times, latest first
						if (cmp == 0) {
							cmp = -compareDeparture(c1, c2);
						}

						// fallback: compare names
						if (cmp == 0) {
							cmp = compareName(c1, c2);
						}

						return cmp;
					} else {
						return 1;
					}
				} else {
					if (item2.isFavorite()) {
						return -1;
					} else {
						int cmp;
						Connection c1 = item1.getData();
						Connection c2 = item2.getData();

						// order by departure times
						cmp = compareDeparture(c1, c2);

						// fallback: order by arrival times
						if (cmp == 0) {
							cmp = compareArrival(c1, c2);
						}

						// fallback: compare names
						if (cmp == 0) {
							cmp = compareName(c1, c2);
						}

						// start with lowest values
						return cmp;
					}

				}
			}

			return 0;
		default:
			if (o1.isMarked() && !o2.isMarked()) {
				return -1;
			}

			if (!o1.isMarked() && o2.isMarked()) {
				return 1;
			}

			// Newer timestamps come first: o1 at 20 and o2 at 10 give diff -10, so the result is
			// -1 and o1 sorts first. Returning the sign avoids narrowing the long difference to
			// int.
			long diff = o2.getTimestamp() - o1.getTimestamp();
			if (diff > 0) {
				return 1;
			}

			if (diff < 0) {
				return -1;
			}

			return 0;
		}
	}

	@Override
	public int compare(Object a1, Object a2) {
		switch (mode) {
		case 0:
			return compareItems((StoreResult<?>) a1, (StoreResult<?>) a2);
		default:
			return compareItems((StoreResult<?>) a1, (StoreResult<?>) a2);
		}
	}
	
	public int compareArrival(Connection c1, Connection c2) {
		// Each arrival is combined with its connection's day, and the result is the difference in
		// minutes.
		DateTime dt1 = new DateTime(c1.getDate().getDay(),
				c1.getArrival().getArrivalTime());
		DateTime dt2 = new DateTime(c2.getDate().getDay(),
				c2.getArrival().getArrivalTime());
		// Example: arrivals at 10:05 and 9:50 on the same day give 15, so ascending order puts the
		// later arrival second, and the negated use in favorites puts it first.
		return dt1.getMinutes() - dt2.getMinutes();
	}

	public int compareDeparture(Connection c1, Connection c2) {
		int cmp;

		// first compare dates
		cmp = c1.getDate().getDay() - c2.getDate().getDay();
		if (cmp == 0) {
			cmp = c1.getDeparture().getDepartureTime()
					- c2.getDeparture().getDepartureTime();
		}

		return cmp;
	}

	public int compareName(Connection c1, Connection c2) {
		int cmp;

		// Names are compared chunk by chunk using readChunk.
		CharSequence cs1 = c1.getDeparture().getLocation().getName();
		CharSequence cs2 = c2.getDeparture().getLocation().getName();

		String one = cs1.toString();
		String two = cs2.toString();

		int oneLength = one.length();
		int twoLength = two.length();

		int oneOffset = 0;
		int twoOffset = 0;

		while (oneOffset < oneLength && twoOffset < twoLength) {
			String oneChunk = TalnolorUiUtils.readChunk(one, oneLength,
					oneOffset);
			oneOffset = oneOffset + oneChunk.length();
			String twoChunk = TalnolorUiUtils.readChunk(two, twoLength,
					twoOffset);
			twoOffset = twoOffset + twoChunk.length();

			// When both chunks start with a digit they are compared by numeric value, so chunks
			// "10" and "9" give 1 rather than the text order. Other chunks use localized
			// comparison.
			if (TalnolorUiUtils.isDigit(oneChunk.charAt(0))
					&& TalnolorUiUtils.isDigit(twoChunk.charAt(0))) {
				cmp = Integer.parseInt(oneChunk)
						- Integer.parseInt(twoChunk);
			} else {
				cmp = TalnolorUiUtils.compareLocalized(oneChunk, twoChunk);
			}
			if (cmp != 0) {
				return cmp;
			}
		}

		// If every compared chunk pair was equal, the shorter name sorts first.
		cmp = oneLength - twoLength;

		// fall back to arrival stop name
		if (cmp == 0) {
			// Arrival stop names are compared the same way, but only when the departure names tie
			// completely.
			cs1 = c1.getArrival().getLocation().getName();
			cs2 = c2.getArrival().getLocation().getName();

			one = cs1.toString();
			two = cs2.toString();

			oneLength = one.length();
			twoLength = two.length();

			oneOffset = 0;
			twoOffset = 0;

			while (oneOffset < oneLength && twoOffset < twoLength) {
				String oneChunk = TalnolorUiUtils.readChunk(one, oneLength,
						oneOffset);
				oneOffset = oneOffset + oneChunk.length();
				String twoChunk = TalnolorUiUtils.readChunk(two, twoLength,
						twoOffset);
				twoOffset = twoOffset + twoChunk.length();

				if (TalnolorUiUtils.isDigit(oneChunk.charAt(0))
						&& TalnolorUiUtils.isDigit(twoChunk.charAt(0))) {
					cmp = Integer.parseInt(oneChunk)
							- Integer.parseInt(twoChunk);
				} else {
					cmp = TalnolorUiUtils.compareLocalized(oneChunk, twoChunk);
				}
				if (cmp != 0) {
					return cmp;
				}
			}

			cmp = oneLength - twoLength;
		}

		return cmp;
	}
}
