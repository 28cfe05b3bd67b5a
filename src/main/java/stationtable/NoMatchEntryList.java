/*
 * Entry list for the case where the filter leaves no match. It is built without a header and
 * always yields a message row with the no-match text followed by the footer. Rebuilding produces
 * the same two rows again.
 */
package stationtable;

import android.content.Context;

import de.talnolor.android.stationtable.R;

import java.util.ArrayList;
import java.util.List;

public class NoMatchEntryList extends BaseEntryList {

    public NoMatchEntryList(Context context, StationTableData model, FooterItem footer) {
        super(context, model, null, footer);
    }

    @Override
    public List<StationTableItem> buildEntries(boolean selected) {
        List<StationTableItem> result = new ArrayList<>();
        result.add(new MessageItem(context.getText(R.string.haf_no_filter_match)));
        result.add(footer);
        return result;
    }

    @Override
    public List<StationTableItem> rebuildEntries(boolean inTime) {
        return buildEntries(inTime);
    }
}
