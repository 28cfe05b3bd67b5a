package app.offline;

/**
 * An offline timetable the station board can be searched in: the data of a binary timetable
 * file (see app.connection.BinaryTimetableReader; may be GZIP packed).
 */
public class OfflineSearchMode {

    public final byte[] dataSource;

    public OfflineSearchMode(byte[] dataSource) {
        this.dataSource = dataSource;
    }
}
