/*
 * Pages through days, one page per day, each a clickable TextView tagged with its date. Page
 * startOffset is the reference day, with startOffset pages before it and futureDays pages after
 * it. dateAt and positionOf convert between page and date and undo each other at day precision.
 * The reference day is baseDate only while both limits are -1, otherwise fallbackDate.
 */
package app.journey.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.DateTime;
import app.format.TextFormat;

import de.talnolor.common.R;

import java.util.concurrent.TimeUnit;

import pager.PageAdapter;

public class DatePagerAdapter extends PageAdapter {
    public final int startOffset;
    public final int pastLimit;

    public final int futureDays;
    public final int futureLimit;

    public final DateTime fallbackDate;
    public DateTime baseDate;

    public final Context context;
    public final View.OnClickListener clickListener;


    public DatePagerAdapter(final Context context, final DateTime baseDate, final DateTime fallbackDate, final View.OnClickListener clickListener, final int pastLimit, final int futureLimit) {
        this.context = context;
        this.baseDate = baseDate;
        this.clickListener = clickListener;
        this.pastLimit = pastLimit;
        this.futureLimit = futureLimit;
        this.fallbackDate = fallbackDate;

        // A negative limit means a default span of 730 days on that side; for example pastLimit -1
        // and futureLimit 14 give startOffset 730, futureDays 14 and 745 pages.
        this.futureDays = futureLimit <= -1 ? 730 : futureLimit;
        this.startOffset = pastLimit > -1 ? pastLimit : 730;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        container.removeView((View) o);
    }

    @Override
    public int getCount() {
        return 1 + startOffset + futureDays;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        DateTime date = dateAt(position);
        String label = TextFormat.dateLabel(context, date);
        String contentDescription = context.getString(R.string.haf_descr_date_prefix) + " " + TextFormat.formatDate(context, date, false, 2);
        TextView v = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_date_viewpager_item, container, false);
        v.setText(label);
        v.setContentDescription(contentDescription);
        // The tag lets the shared click listener read which date the clicked page stands for.
        v.setTag(R.id.tag_date, date);
        v.setOnClickListener(clickListener);
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {

        return -2;
    }


    public DateTime dateAt(final int position) {
        // Shifts the reference day by whole days in milliseconds: with startOffset 730, page 730
        // is the reference day itself, page 731 is one day later and page 0 is 730 days earlier.
        final int diff = position - startOffset;
        final long millisInDay = TimeUnit.DAYS.toMillis(diff);
        DateTime baseDate = (pastLimit == -1 && futureLimit == -1) ? this.baseDate : fallbackDate;
        final long newMillis = baseDate.getMillis() + millisInDay;
        final DateTime result = new DateTime();
        result.setMillis(newMillis);
        return result;
    }


    public int positionOf(final DateTime date) {
        final DateTime base = (pastLimit == -1 && futureLimit == -1) ? baseDate : fallbackDate;
        // Day numbers ignore the time of day, so any time on a date maps to the same page.
        final int diff = date.toDayNumber() - base.toDayNumber();
        return startOffset + diff;
    }

}
