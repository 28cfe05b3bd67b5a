package app.favorites;

import java.io.File;
import java.nio.file.Files;

import app.connection.BinaryConnection;
import app.connection.BinaryTimetableReader;
import app.request.RequestParams;
import app.offline.OfflineSearchMode;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

/**
 * Finds the offline timetable of a request among the timetable files of the plan's pool
 * directory (MainConfig.getPoolDir): the one whose connections depart at the request's start.
 */
public class ConnectionFinder {

    /** The match, or null when no timetable departs at the start (or there is no start or pool). */
    public ConnectionMatch find(RequestParams request) {
        File poolDir = MainConfig.instance.getPoolDir();
        Location start = request.startLocation;
        File[] files = poolDir != null ? poolDir.listFiles() : null;
        if (start == null || files == null) {
            return null;
        }
        for (File file : files) {
            try {
                byte[] data = Files.readAllBytes(file.toPath());
                BinaryTimetableReader reader = new BinaryTimetableReader(data);
                BinaryConnection first = new BinaryConnection(reader, 0, null);
                if (start.getName().equals(first.getDepartureStop().getLocation().getName())) {
                    return new ConnectionMatch(new OfflineSearchMode(data));
                }
            } catch (Exception e) {
                // not a timetable file: skipped
            }
        }
        return null;
    }
}
