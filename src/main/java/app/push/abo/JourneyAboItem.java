package app.push.abo;

import java.util.List;

import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

/** A row of journey_abo with its push events. */
public class JourneyAboItem extends PushAbo {
    public JourneyAboItem(JourneyPushAbo abo, List<PushEvent> events) {
        super(abo, events);
    }
}
