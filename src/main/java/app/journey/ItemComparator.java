/*
 * One comparator class whose kind value picks both the item type and the ordering. The constants
 * fix the kinds 0 to 4. Each kind casts its arguments, so a comparator used on the wrong item type
 * throws ClassCastException.
 */
package app.journey;

import de.talnolor.data.rss.RssItem;
import de.talnolor.data.takemethere.TakeMeThereItem;

import java.util.Comparator;

import app.api.MineFenSubscription;
import app.api.StopInfo;
import app.rating.RatedItem;
import app.rating.RatingSettings;

public final class ItemComparator implements Comparator {

    public static final ItemComparator BY_SEQUENCE = new ItemComparator(0);
    public static final ItemComparator BY_POSITION = new ItemComparator(1);
    public static final ItemComparator BY_SCORE = new ItemComparator(2);
    public static final ItemComparator BY_PUBLISH_DATE = new ItemComparator(3);
    public static final ItemComparator BY_NAME = new ItemComparator(4);

    /**
     * Any value outside 0 to 3 falls through to the line-id comparison, just like BY_NAME.
     */
    public final int kind;

    public ItemComparator(int type) {
        this.kind = type;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Kind 0 orders by ascending time in minutes, 1 by ascending position, 2 by ascending
        // rating and 3 by descending publish date because its arguments are swapped. For example,
        // publish dates 100 and 200 put the item dated 200 first. Every other kind compares line
        // ids.
        switch (kind) {
            case 0:
                StopInfo si = (StopInfo) o1;
                StopInfo si2 = (StopInfo) o2;
                return si.getTime().getMinutes() - si2.getTime().getMinutes();
            case 1:
                TakeMeThereItem i1 = (TakeMeThereItem) o1;
                TakeMeThereItem i2 = (TakeMeThereItem) o2;
                return i1.getPosition() - i2.getPosition();
            case 2:
                RatedItem s1 = (RatedItem) o1;
                RatedItem s2 = (RatedItem) o2;
                int mode = RatingSettings.mode;
                return Float.compare(s1.getRating(), s2.getRating());
            case 3:
                RssItem r1 = (RssItem) o1;
                RssItem r2 = (RssItem) o2;
                return Long.compare(r2.getPublishDate(), r1.getPublishDate());
            default:
                return ((MineFenSubscription) o1).lineId.compareTo(((MineFenSubscription) o2).lineId);
        }
    }
}
