/*
 * Orders items by ascending distance in one of two modes, fixed by the constructor. Built with a
 * GeoPositioning, it compares JourneyRequest start points by GeoUtils distance to that position;
 * ConnectionPagerAdapter sorts nearby favorites this way. Built with a DistanceProvider, it
 * compares LocationParams by the provider's distance to each location.
 */
package app.home;

import app.connectionservice.JourneyRequest;
import app.networkmap.DistanceProvider;
import app.request.RequestParams;

import de.talnolor.maps.LocationParams;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.GeoUtils;

import java.util.Comparator;

public final class DistanceComparator implements Comparator {
	public final Object origin;

	public final int mode;

	@Override
	public final int compare(Object obj, Object obj2) {
		int distance;
		int distance2;
		// The mode decides which casts apply, so items of the other kind fail with a
		// ClassCastException.
		switch (mode) {
		case 0:
			GeoPositioning l = (GeoPositioning) origin;
			RequestParams loc1 = (JourneyRequest) obj;
			RequestParams loc2 = (JourneyRequest) obj2;
			distance = GeoUtils.distance(loc1.startLocation.getPoint(), l.getPoint());
			distance2 = GeoUtils.distance(loc2.startLocation.getPoint(), l.getPoint());
			break;
		default:
			int distance3 = DistanceProvider.DEFAULT_DISTANCE;
			DistanceProvider provider = (DistanceProvider) origin;
		    LocationParams item = (LocationParams) obj;
		    LocationParams item2 = (LocationParams) obj2;
		    distance = provider.getDistance(item.getLocation());
		    distance2 = provider.getDistance(item2.getLocation());
		}
		// Negative when the first item is nearer. For example, distances of 500 and 1200 give
		// -700, so the first item sorts ahead.
		return distance - distance2;
	}

	public DistanceComparator(DistanceProvider destination) {
		mode = 1;
		this.origin = destination;
	}

	public DistanceComparator(GeoPositioning location) {
		mode = 0;
		this.origin = location;
	}
}
