/*
 * Exposes a position, a duration and the RangeKey of operation days.
 */
package app.api;

public interface OperationDaysHolder {

    public int getPosition();

    public int getDuration();

    public RangeKey getOperationDays();

}
