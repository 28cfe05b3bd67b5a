/*
 * A subscription keyed by lineId: getId and setId read and write lineId, and equals and hashCode
 * look at nothing else. Two instances with the same lineId are therefore equal even if their names
 * or start and end times differ. createCopy builds a separate object whose DateTime fields are new
 * instances.
 */
package app.api;

import de.talnolor.data.Subscription;

import java.util.Objects;

public final class MineFenSubscription extends Subscription {

    @Override
    public String getId() {
        return this.lineId;
    }

    @Override
    public void setId(String id) {
        this.lineId = id;
    }

    public String name;

    public DateTime start;
    public DateTime end;

    public String lineId;

    /**
     * The no-argument constructor sets lineId to an empty string, not null.
     */
    public MineFenSubscription() {
        this("");
    }

    public MineFenSubscription(String lineId) {

        this.lineId = lineId;
    }

    /**
     * Creates a copy of this subscription
     */
    @Override
    public Subscription createCopy() {

        // The copy keeps the same lineId, so it equals the original; start and end are rebuilt
        // through the DateTime constructor so the copy can be changed without touching the
        // original, and copyTo then applies Subscription's own copying.
        MineFenSubscription l = new MineFenSubscription(this.lineId);
        l.name = name;
        l.start = this.start != null ? new DateTime(this.start) : null;
        l.end = this.end != null ? new DateTime(this.end) : null;
        copyTo(l);
        return l;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        else if (!(other instanceof MineFenSubscription))
            return false;

        MineFenSubscription that = (MineFenSubscription) other;
        // Objects.equals treats two null lineIds as equal, matching hashCode's 0 for null.
        return Objects.equals(this.lineId, that.lineId);

    }

    @Override
    public int hashCode() {
        // A null lineId hashes to 0, which keeps hashCode consistent with equals.
        int result = this.lineId != null ? this.lineId.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder("MineFenAbo(id=")
                .append(this.lineId)
                .append(")").toString();

    }

}
