package stationtable;

import android.content.Context;

import java.util.List;

/**
 * Builds the rows of a station board from its data, with an optional message header and a footer.
 */
public abstract class BaseEntryList {

    public final Context context;
    public final StationTableData model;
    public final HeaderItem header;
    public final FooterItem footer;

    public BaseEntryList(Context context, StationTableData model, HeaderItem header, FooterItem footer) {
        this.context = context;
        this.model = model;
        this.header = header;
        this.footer = footer;
    }

    /** selected: the rows are shown as current (in time). */
    public abstract List<StationTableItem> buildEntries(boolean selected);

    /** The rows of the last build with their selection updated. */
    public abstract List<StationTableItem> rebuildEntries(boolean selected);

    /** Puts a date header before the first row of each later day. */
    public void prepareEntries(List<StationTableItem> entries) {
        int lastDay = -1;
        for (int i = 0; i < entries.size(); i++) {
            if (!(entries.get(i) instanceof WellaLinEntry)) {
                continue;
            }
            WellaLinEntry entry = (WellaLinEntry) entries.get(i);
            if (lastDay != -1 && entry.dateKey > lastDay) {
                entries.add(i, new DateHeaderItem(model, entry.entry.getDepartureTime()));
                i++;
            }
            lastDay = Math.max(lastDay, entry.dateKey);
        }
    }
}
