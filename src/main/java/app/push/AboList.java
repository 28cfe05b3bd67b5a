package app.push;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.MineFenSubscription;

import app.journey.ItemComparator;

public class AboList {

    /**
     * Kept as passed in, not copied.
     */
    public final List<MineFenSubscription> abos;

    public AboList(List<MineFenSubscription> abos) {
        this.abos = abos;
    }

    /**
     * Returns all Abos for the given parameters.
     *
     * @param idToShow name of the trigger
     * @return the settings for the abos, an empty list if no suitable abos were found
     */
    public List<MineFenSubscription> getAbosFor(String idToShow) {
        // Always returns a new list sorted with ItemComparator.BY_NAME. idToShow must not be null.
        ArrayList<MineFenSubscription> subscriptions = new ArrayList<>();
        for (MineFenSubscription abo : abos) {
            if (idToShow.equals(abo.name)) {
                subscriptions.add(abo);
            }
        }
        Collections.sort(subscriptions, ItemComparator.BY_NAME);
        return subscriptions;
    }

    /**
     * @param checksum the checksum for the abo which id to find
     * @return the name of the abo with the given checksum, or {@code null} if there is none
     */
    public String findIdByChecksum(String checksum) {
        // Returns the first match only. checksum must not be null, and abos without a checksum
        // never match.
        for (MineFenSubscription abo : abos) {
            if (checksum.equals(abo.lineId)) {
                return abo.name;
            }
        }
        return null;
    }

}
