/*
 * Row item for a date header. The constructor formats the given date twice with
 * TextFormat.formatDate, passing 1 for the title and 2 for the subtitle, and keeps the raw date.
 */
package stationtable;

import de.talnolor.android.stationtable.R;

import app.api.DateTime;

import app.format.TextFormat;

public class DateHeaderItem implements StationTableItem {
    public final CharSequence title;
    public final String subtitle;
    public final DateTime date;

    public DateHeaderItem(StationTableContext model, DateTime date) {
        this.date = date;
        this.title = TextFormat.formatDate(model.context, date, false, 1);
        this.subtitle = TextFormat.formatDate(model.context, date, false, 2);
    }

    @Override
    public int getLayout() {
        return R.layout.haf_view_stationtable_overview_date;
    }
}
