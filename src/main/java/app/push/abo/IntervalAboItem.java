package app.push.abo;

import java.util.List;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.PushEvent;

/** A row of interval_abo with its push events. */
public class IntervalAboItem extends PushAbo {
    public IntervalAboItem(IntervalPushAbo abo, List<PushEvent> events) {
        super(abo, events);
    }
}
