package app.api;

public abstract class RangeKey {

    /**
     * A null date maps to -1, so two missing dates compare as equal.
     */
    public static int toIntOrMinusOne(DateTime d) {
        return d == null ? -1 : d.toDayNumber();
    }

    /**
     * Equal only when the begin day, end day, id and name all match.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RangeKey)) {
            return false;
        }
        if (toIntOrMinusOne(this.getBegin()) != toIntOrMinusOne(((RangeKey)other).getBegin())) {
            return false;
        }
        if (toIntOrMinusOne(this.getEnd()) != toIntOrMinusOne(((RangeKey)other).getEnd())) {
            return false;
        }
        // The id and name checks allow null, and both being null counts as a match.
        return (this.getId() == ((RangeKey)other).getId() || (this.getId() != null && this.getId().equals(((RangeKey)other).getId())))
				&&
				(this.getName() == ((RangeKey)other).getName() || (this.getName() != null && this.getName().equals(((RangeKey)other).getName()))); 
				
    }       
    
    public abstract String getId();

    public abstract String getName();

    public abstract DateTime getBegin();

    public abstract DateTime getEnd();

}
