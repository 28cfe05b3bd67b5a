/*
 * Serves one StopInfo, fixed at construction, as a stop search source: both stop lists hold
 * exactly that one entry, and equality and hash code follow the wrapped item.
 */
package app.events;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.StopInfo;
import app.api.StopSearchService;

public class SingleItemSource implements StopSearchService {
    public final StopInfo item;

    public SingleItemSource(StopInfo stopInfo) {
        this.item = stopInfo;
    }

    @Override
    public List<Location> getAllStops() {
        // A new list is built on each call, so a caller that changes the returned list does not
        // affect later results.
        ArrayList<Location> arrayList = new ArrayList<>();
        arrayList.add(this.item.getLocation());
        return arrayList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes rather than using instanceof keeps equals symmetric between this
        // class and any subclass.
        if (obj == null || SingleItemSource.class != obj.getClass()) {
            return false;
        }
        return Objects.equals(this.item, ((SingleItemSource) obj).item);
    }

    @Override
    public List<StopInfo> getStops() {
        ArrayList<StopInfo> arrayList = new ArrayList<>();
        arrayList.add(this.item);
        return arrayList;
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only item.
        return this.item.hashCode();
    }

    @Override
    public void setFilter(String filter) {
    }

    @Override
    public List<StopInfo> searchStops(Location location) {
        return null;
    }
}
