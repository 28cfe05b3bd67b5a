package app.stationlist;

/**
 * The rows of a station list.
 */
public class StationListAdapter {
    /** Told about the list's items. */
    public interface ItemListener {
    }
}
