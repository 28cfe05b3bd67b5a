package app.push.abo;

import java.util.List;

import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.PushEvent;

/** A row of region_abo with its push events. */
public class RegionAboItem extends PushAbo {
    public RegionAboItem(RegionPushAbo abo, List<PushEvent> events) {
        super(abo, events);
    }
}
