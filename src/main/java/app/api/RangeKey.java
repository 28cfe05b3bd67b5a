/*
 * Base for keys made of an id, a name, a begin and an end, with value equality over all four. The
 * dates are compared through toDayNumber, and a missing date counts as -1. checkFlag reads the id
 * as a per-day mask starting at the begin date and reports whether any marked day falls on a given
 * weekday.
 */
package app.api;

public abstract class RangeKey {

    /**
     * Maps a date to its day number, or to -1 when the date is absent, so null dates compare and
     * hash the same way.
     */
    public static int toIntOrMinusOne(DateTime d) {
        return d == null ? -1 : d.toDayNumber();
    }

    @Override
    public boolean equals(Object other) {
        // Instances of different RangeKey subclasses can be equal, because only the four values
        // are compared, not the class.
        if (!(other instanceof RangeKey)) {
            return false;
        }
        if (toIntOrMinusOne(this.getBegin()) != toIntOrMinusOne(((RangeKey)other).getBegin())) {
            return false;
        }
        if (toIntOrMinusOne(this.getEnd()) != toIntOrMinusOne(((RangeKey)other).getEnd())) {
            return false;
        }
        // An id or a name matches when both sides are null or when the two values are equal by
        // equals.
        return (this.getId() == ((RangeKey)other).getId() || (this.getId() != null && this.getId().equals(((RangeKey)other).getId())))
				&&
				(this.getName() == ((RangeKey)other).getName() || (this.getName() != null && this.getName().equals(((RangeKey)other).getName()))); 
				
    }       
    
    @Override
    public int hashCode() {
        // Combines the same four values that equals uses, in the same order, with the usual 31
        // multiplier, so equal keys get equal hashes.
        int h = toIntOrMinusOne(getBegin());
        h = 31 * h + toIntOrMinusOne(getEnd());
        h = 31 * h + (getId() == null ? 0 : getId().hashCode());
        h = 31 * h + (getName() == null ? 0 : getName().hashCode());
        return h;
    }

    public abstract String getId();

    public abstract String getName();

    public abstract DateTime getBegin();

    public abstract DateTime getEnd();


    /**
     * Whether a day of the range's days (the id: one "1"/"0" per day from the begin) falls on this
     * weekday (0 Monday to 6 Sunday).
     */
    public boolean checkFlag(int weekDay) {
        String days = getId();
        DateTime begin = getBegin();
        // Without a mask or a begin date no day can be placed, so the answer is false.
        if (days == null || begin == null) {
            return false;
        }
        // Example: begin day number 4 gives (4+0+3)%7 = 0, a Monday. With id "0011", index 2 gives
        // (4+2+3)%7 = 2 (Wednesday) and index 3 gives 3 (Thursday). So checkFlag(2) is true, and
        // checkFlag(0) is false because index 0 is '0'.
        for (int i = 0; i < days.length(); i++) {
            // day number 0 (1 January 1970) was a Thursday
            if (days.charAt(i) == '1' && (begin.toDayNumber() + i + 3) % 7 == weekDay) {
                return true;
            }
        }
        return false;
    }
}
