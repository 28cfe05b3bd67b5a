/*
 * Reads, when the calendar permission is granted, the device calendar's appointment instances from
 * now until midnight after tomorrow, keeps those that have a place, sorts them by start and shows
 * them in a list under a note view. onCreate takes the result target from the arguments, and
 * CalendarAdapter with a ListenerAdapter handles the list and the taps.
 */
package app.screens;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseScreen;
import app.config.ListenerAdapter;
import app.journey.ui.CalendarAdapter;

import location.LocationResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The appointments of the device calendar of today and tomorrow that name a place; tapping one
 * searches that place (LocationVerifyFragment). Argument "LocationSearch.LocationResult": where
 * the picked location goes.
 */
public class CalendarFragment extends BaseScreen {
    /** An appointment: its title, its place and its time. */
    public static class SearchEntry {
        public final String title;
        public final String text;
        public final Date start;
        public final Date end;

        public SearchEntry(String title, String text, Date start, Date end) {
            this.title = title;
            this.text = text;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Null when the screen was opened without arguments or without this key.
     */
    public LocationResult locationResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            locationResult = (LocationResult) getArguments().getSerializable("LocationSearch.LocationResult");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView note = new TextView(requireContext());
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The entries are loaded once, when the view is built, and do not change while the view
        // stays.
        list.setAdapter(new CalendarAdapter(requireContext(), loadEntries(), new ListenerAdapter(this), note));
        root.addView(note);
        root.addView(list);
        return root;
    }

    /** Appointments from now to the end of tomorrow with a place, in time order. */
    public ArrayList<SearchEntry> loadEntries() {
        ArrayList<SearchEntry> entries = new ArrayList<>();
        // Without READ_CALENDAR the list stays empty; the permission is not requested here.
        if (requireContext().checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return entries;
        }
        long now = System.currentTimeMillis();
        String[] columns = {CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.BEGIN, CalendarContract.Instances.END};
        Calendar endOfTomorrow = Calendar.getInstance();
        endOfTomorrow.setTimeInMillis(now);
        // Example: at 14:30 on day 10, adding two days gives 14:30 on day 12, and clearing the
        // time fields gives 00:00 on day 12, the end of day 11, which is tomorrow.
        endOfTomorrow.add(Calendar.DAY_OF_MONTH, 2);
        endOfTomorrow.set(Calendar.HOUR_OF_DAY, 0);
        endOfTomorrow.set(Calendar.MINUTE, 0);
        endOfTomorrow.set(Calendar.SECOND, 0);
        endOfTomorrow.set(Calendar.MILLISECOND, 0);
        // Each occurrence of a repeating appointment comes back as its own row. try-with-resources
        // closes the cursor, and the null check in the loop covers a provider that returns no
        // cursor.
        try (Cursor cursor = CalendarContract.Instances.query(requireContext().getContentResolver(), columns, now, endOfTomorrow.getTimeInMillis())) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the order of columns: 0 title, 1 place, 2 begin, 3 end;
                // rows whose place is null or empty are skipped.
                if (!TextUtils.isEmpty(cursor.getString(1))) {
                    entries.add(new SearchEntry(cursor.getString(0), cursor.getString(1), new Date(cursor.getLong(2)), new Date(cursor.getLong(3))));
                }
            }
        }
        // Sorting by start puts the earliest appointment first, whatever order the provider
        // returned the rows in.
        entries.sort((a, b) -> a.start.compareTo(b.start));
        return entries;
    }
}
