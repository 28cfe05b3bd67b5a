package app.push.abo;

import java.util.List;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;

/** A row of connection_abo with its push events. */
public class ConnectionAboItem extends PushAbo {
    public ConnectionAboItem(ConnectionPushAbo abo, List<PushEvent> events) {
        super(abo, events);
    }
}
