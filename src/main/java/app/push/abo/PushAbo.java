package app.push.abo;

import java.util.List;

import de.talnolor.data.PushEvent;
import de.talnolor.data.Subscription;

/**
 * A stored subscription together with the push events kept for it; one row of a push abo query.
 */
public class PushAbo {
    public final Subscription subscription;
    public final List<PushEvent> events;

    public PushAbo(Subscription subscription, List<PushEvent> events) {
        this.subscription = subscription;
        this.events = events;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    /** Events not yet seen (see PushEvent.isNew). */
    public int getUnreadCount() {
        int count = 0;
        for (PushEvent event : events) {
            if (event.isNew()) {
                count++;
            }
        }
        return count;
    }

    public int getReadCount() {
        return events.size() - getUnreadCount();
    }
}
