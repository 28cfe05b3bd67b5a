package app.collections;

import java.io.Serializable;

import app.api.OperationDaysHolder;
import app.api.RangeKey;

/**
 * The type Route range.
 */
public class RouteRange implements OperationDaysHolder, Serializable {
    private static final long serialVersionUID = -6092897202424733301L;
    /**
     * The Start index.
     */
    public final int startIndex;
    /**
     * The End index.
     */
    public final int endIndex;
    /**
     * The Operation days.
     */
    public final RangeKey operationDays;

    /**
     * Instantiates a new Route range.
     *
     * @param startIndex    the start index
     * @param endIndex      the end index
     * @param operationDays the operation days, copied into a new validity period
     */
    public RouteRange(int startIndex, int endIndex, RangeKey operationDays) {
        // Position and duration from the holder interface are these two indices, which is what
        // equals compares.
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // Keeps a new ValidityPeriod built from the key's begin, end, id and name rather than the
        // caller's object; a null key stays null.
        this.operationDays = operationDays != null ? new ValidityPeriod(operationDays.getBegin(), operationDays.getEnd(), operationDays.getId(), operationDays.getName()) : null;
    }

    @Override
    public int getPosition() {
        return this.startIndex;
    }

    @Override
    public int getDuration() {
        return this.endIndex;
    }

    @Override
    public boolean equals(Object other) {
        // Accepts any OperationDaysHolder, not only RouteRange. Days compare by identity first,
        // then by equals, so two null keys match but null never matches a non-null key.
        if (!(other instanceof OperationDaysHolder)) {
            return false;
        } else if (this.startIndex != ((OperationDaysHolder) other).getPosition()) {
            return false;
        } else if (this.endIndex != ((OperationDaysHolder) other).getDuration()) {
            return false;
        } else {
            if (this.operationDays != ((OperationDaysHolder) other).getOperationDays()) {
                RangeKey days = this.operationDays;
                if (days == null || !days.equals(((OperationDaysHolder) other).getOperationDays())) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public RangeKey getOperationDays() {
        return this.operationDays;
    }
}
