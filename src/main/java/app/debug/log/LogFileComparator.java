package app.debug.log;

import java.util.Comparator;

/** Newest log file first, so the newest day comes first and is the one expanded. */
public class LogFileComparator implements Comparator<LogTreeAdapter.LogFileEntry> {

    @Override
    public int compare(LogTreeAdapter.LogFileEntry a, LogTreeAdapter.LogFileEntry b) {
        return Long.compare(b.getTimestamp(), a.getTimestamp());
    }
}
