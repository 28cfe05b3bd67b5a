/*
 * Turns a list of calendar search entries into RecyclerView rows, inserts a today header and a
 * later-day header among them, and opens a location check screen when an entry is tapped. The
 * constructor builds the mixed items list once. getItemViewType maps each item to a code,
 * onCreateViewHolder inflates the matching holder for that code, and onBindViewHolder fills it.
 * Entry rows whose start and end fall on different weekdays set the text of the shared note view.
 */
package app.journey.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.DateTime;
import app.config.ListenerAdapter;
import app.format.TextFormat;
import app.screens.CalendarFragment;
import app.screens.LocationVerifyFragment;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import location.LocationResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Used to pass interaction with the adapter to a listener
    public interface NavigationHost {
    }

    // adapter attributes
    public final Context context;
    /**
     * Must be a ListenerAdapter whose target is a CalendarFragment, because EntryHolder.onClick
     * casts it that way; any other implementation fails with a ClassCastException on tap.
     */
    public final NavigationHost listener;
    /**
     * Holds a mix of items: the marker strings "header" and "headerTomorrow", SearchEntry objects,
     * or the single empty-list message string. getItemViewType tells them apart by value and by
     * type.
     */
    public final ArrayList<Object> items;

    /**
     * Cleared when the adapter is built and only ever set by onBindViewHolder, so once a
     * day-crossing entry is bound the note stays for the life of this adapter.
     */
    public final TextView noteView;

    /*
     * Constructor
     */

    public CalendarAdapter(Context context, ArrayList<CalendarFragment.SearchEntry> entries, NavigationHost listener, TextView noteView) {
        super();
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
        this.noteView = noteView;
        this.noteView.setText("");

        // An empty input yields one message string item, which getItemViewType maps to 3 and so to
        // an EmptyHolder.
        if (entries.size() == 0) {
            items.add(context.getString(R.string.haf_calendar_empty_list));
        } else {
            // Each flag keeps its header to at most one occurrence. For example, entries today
            // 09:00, today 14:00 and tomorrow 08:00 give the items header, entry, entry,
            // headerTomorrow, entry.
            boolean addedTodayHeader = false;
            boolean addedTomorrowHeader = false;
            for (int i = 0; i < entries.size(); i++) {
                CalendarFragment.SearchEntry entry = entries.get(i);
                Calendar calToday = Calendar.getInstance();
                Calendar calEntryStart = Calendar.getInstance();
                calEntryStart.setTime(entries.get(i).start);
                int todayDay = calToday.get(Calendar.DAY_OF_YEAR);
                int entryDay = calEntryStart.get(Calendar.DAY_OF_YEAR);

                // Only the day of year is compared here; the today header lands just before the
                // first entry that matches today.
                if (todayDay == entryDay && !addedTodayHeader) {
                    items.add("header");
                    addedTodayHeader = true;
                }

                // The first entry not on today's day of year gets the later-day header in front of
                // it; if the very first entry is not today, the list starts with that header.
                if (todayDay != entryDay && !addedTomorrowHeader) {
                    items.add("headerTomorrow");
                    addedTomorrowHeader = true;
                } else if (i > 0) {

                    // Otherwise the entry is checked against the previous one, and the later-day
                    // header is added at the first change of calendar day if it is still missing.
                    CalendarFragment.SearchEntry previous = entries.get(i - 1);
                    // Compares the local calendar days of the two entries. Entries on the same
                    // local day give 0, entries on different local days give 1.
                    Calendar calPrevious = Calendar.getInstance();
                    calPrevious.setTime(previous.start);
                    int daysBetweenTwoEntries = (calPrevious.get(Calendar.YEAR) == calEntryStart.get(Calendar.YEAR)
                            && calPrevious.get(Calendar.DAY_OF_YEAR) == entryDay) ? 0 : 1;

                    if (daysBetweenTwoEntries != 0 && !addedTomorrowHeader) {
                        items.add("headerTomorrow");
                        addedTomorrowHeader = true;
                    }
                }

                // Each entry is added after any header inserted for it, so a header always comes
                // before the entries it introduces.
                items.add(entry);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These codes must match onCreateViewHolder: 0 is the today header, 4 the later-day
        // header, 2 an entry, and anything else (the empty-list message) is 3.
        if (items.get(position).equals("header")) {
            return 0;
        }
        if (items.get(position).equals("headerTomorrow")) {
            return 4;
        }
        if (items.get(position) instanceof CalendarFragment.SearchEntry) {
            return 2;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TodayHeaderHolder) {
            TodayHeaderHolder headerHolder = (TodayHeaderHolder) holder;

            // The header shows the current date at bind time, not the date of any entry.
            Date date = new Date();
            DateTime dateTime = new DateTime(date);

            headerHolder.headerText.setText(context.getString(R.string.haf_calendar_header_holder_title,
                    context.getString(de.talnolor.android.R.string.haf_date_today),
                    TextFormat.formatDate(context, dateTime, true, 6)));
        } else if (holder instanceof TomorrowHeaderHolder) {
            TomorrowHeaderHolder headerHolder = (TomorrowHeaderHolder) holder;

            Date date = new Date();
            // Tomorrow is now plus 86,400,000 ms, so the label shows the date 24 hours ahead.
            long oneDay = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
            Date tomorrow = new Date(date.getTime() + oneDay);

            DateTime dateTime = new DateTime(tomorrow);

            headerHolder.headerText.setText(context.getString(R.string.haf_calendar_header_holder_title,
                    context.getString(de.talnolor.android.R.string.haf_date_tomorrow),
                    TextFormat.formatDate(context, dateTime, true, 6)));
        } else if (holder instanceof EntryHolder) {
            String title, text, sMin, eMin, sHour, eHour, dayJump;
            CalendarFragment.SearchEntry entry = (CalendarFragment.SearchEntry) (items.get(position));
            // A null or empty title falls back to the no-title string.
            if (entry.title == null || entry.title.equals("")) {
                title = context.getString(R.string.haf_calendar_no_title);
            } else {
                title = entry.title;
            }
            // Line breaks become comma separators so the text reads as one line: "Main St\r\nCity"
            // becomes "Main St\r, City" and then "Main St, City".
            text = entry.text.replace("\n", ", ").replace("\r", "");

            Date startDate = entry.start;
            Date endDate = entry.end;
            Calendar startCal = Calendar.getInstance(); // creates calendar
            startCal.setTime(startDate); // sets calendar time/date

            // Hours and minutes are zero-padded to two digits, so 9:05 gives "09" and "05". The
            // fixed locale keeps this formatting independent of the device locale.
            sHour = String.format(Locale.GERMANY, "%02d", startCal.get(Calendar.HOUR_OF_DAY));


            sMin = String.format(Locale.GERMANY, "%02d", startCal.get(Calendar.MINUTE));

            Calendar endCal = Calendar.getInstance(); // creates calendar
            endCal.setTime(endDate); // sets calendar time/date

            eHour = String.format(Locale.GERMANY, "%02d", endCal.get(Calendar.HOUR_OF_DAY));

            eMin = String.format(Locale.GERMANY, "%02d", endCal.get(Calendar.MINUTE));

            Calendar startDayCal = Calendar.getInstance();
            startDayCal.setTime(startDate);
            int startDayOfWeek = startDayCal.get(Calendar.DAY_OF_WEEK);
            Calendar endDayCal = Calendar.getInstance();
            endDayCal.setTime(endDate);
            int endDayOfWeek = endDayCal.get(Calendar.DAY_OF_WEEK);

            // A star marks entries whose start and end weekday differ; for example, Monday 23:00
            // to Tuesday 01:00 gives "*". The star goes into both the time text and its spoken
            // description.
            dayJump = (startDayOfWeek == endDayOfWeek) ? "" : "*";

            ((EntryHolder) holder).title.setText(title);
            ((EntryHolder) holder).time.setText(context.getString(R.string.haf_calendar_entry_text, sHour, sMin, eHour, eMin, dayJump));
            ((EntryHolder) holder).time
                    .setContentDescription(context.getString(R.string.haf_descr_calendar_entry, sHour, sMin, eHour, eMin, dayJump));
            ((EntryHolder) holder).subtitle.setText(text);

            // Any starred entry sets the shared note's text, which explains the marker.
            if (dayJump.equals("*")) {
                this.noteView.setText(context.getString(R.string.haf_note_dayjump));
            }

        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).emptyText.setText(context.getString(R.string.haf_calendar_empty_list));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Both header types inflate the same header layout; only the holder class, and so the
        // label bound later, differs.
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(de.talnolor.android.R.layout.haf_view_calendar_entries, parent, false);
            return new EntryHolder(view);
        } else if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(de.talnolor.android.R.layout.haf_view_calendar_header, parent, false);
            return new TodayHeaderHolder(view);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(de.talnolor.android.R.layout.haf_view_calendar_header, parent, false);
            return new TomorrowHeaderHolder(view);
        } else {
            // Any other code, including 3, inflates the empty-list layout.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(de.talnolor.android.R.layout.haf_view_calendar_empty, parent, false);
            return new EmptyHolder(view);
        }
    }

    // all views that will be used in the list
    public static class TodayHeaderHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public TodayHeaderHolder(View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.text_header);
        }
    }

    public static class TomorrowHeaderHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public TomorrowHeaderHolder(View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.text_header);
        }
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public TextView emptyText;

        public EmptyHolder(View itemView) {
            super(itemView);

            emptyText = itemView.findViewById(R.id.text_calendar_list_empty);
        }
    }

    /**
     * This class is not static so that onClick can reach the adapter's listener.
     */
    public class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView title;
        public final TextView time;
        public final TextView subtitle;

        public EntryHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.text_calendarentry_title);
            time = itemView.findViewById(R.id.text_calendarentry_time);
            subtitle = itemView.findViewById(R.id.text_calendarentry_subtitle);
            // The whole row is clickable, not just its text fields.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NavigationHost adapterListener = listener;
            // The subtitle's displayed text, that is the flattened entry text, is what gets used
            // as the location.
            String location = subtitle.getText().toString();

            NavigationHost host = adapterListener;
            // Unwraps the listener to reach the owning CalendarFragment and its navigation; see
            // the precondition on listener.
            CalendarFragment fragment = (CalendarFragment) ((ListenerAdapter) host).target;
            ScreenNavigation navigation = (ScreenNavigation) fragment.getNavigation();

            navigation.goBack();

            LocationVerifyFragment screen = new LocationVerifyFragment();
            Bundle arguments = new Bundle();

            if (location != null) {
                // Builds a Location from the text with refine turned on and passes its string form
                // as an argument.
                Location parsedLocation = new Location(location);
                parsedLocation.setRefine(true);
                arguments.putString("LocationVerify.Location", parsedLocation.getLocationAsString(true));
            }

            // The fragment's last location result, if there is one, is forwarded as well,
            // alongside the location text.
            LocationResult result = fragment.locationResult;
            if (result != null) {
                arguments.putSerializable("LocationSearch.LocationResult", result);
            }

            screen.setArguments(arguments);
            navigation.showScreen(screen, null, 7);
        }
    }
}
