package stationtable;

import de.talnolor.android.stationtable.R;

/**
 * A row with a text, e.g. that no journey matches the filter.
 */
public class MessageItem implements StationTableItem {

    public final CharSequence text;

    public MessageItem(CharSequence text) {
        this.text = text;
    }

    @Override
    public int getLayout() {
        return R.layout.haf_view_stationtable_message;
    }
}
