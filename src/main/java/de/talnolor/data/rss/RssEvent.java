package de.talnolor.data.rss;

import app.api.DateTime;

/**
 * A news event of a subscribed channel: when it was received, the date it is about, and its text.
 */
public class RssEvent {
    public DateTime receivedDate;
    public DateTime relevantDate;
    public String message;

    public DateTime getReceivedDate() {
        return receivedDate;
    }

    public DateTime getRelevantDate() {
        return relevantDate;
    }

    public String getMessage() {
        return message;
    }
}
