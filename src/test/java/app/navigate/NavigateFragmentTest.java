package app.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.Connection;
import app.source.ConnectionSource;
import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import navigation.StandInTrips;
import texts.FormattedText;

/**
 * The kids navigation (no route in the app): opened in the app's host, its pager shows the steps
 * of the connection, and a ride step expands into its stop list.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigateFragmentTest {

    @Test
    public void pagerShowsTheStepsOfTheConnection() {
        Context context = RuntimeEnvironment.getApplication();
        TestServer.start();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        Connection connection = StandInTrips.tomorrow(context);
        // The header is built from a string resource prefix and "North Park"; the test expects it
        // to render as "To North Park".
        NavigateFragment screen = new NavigateFragment(new ConnectionSource(connection,
                new FormattedText(R.string.haf_kids_navigate_header_prefix, "North Park")), null);
        app.getNavigation().showScreen(screen, 7);
        // Idling the main looper lets the screen's pending main-thread work finish before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("To North Park", screen.headerText.getText().toString());
        // two rides: a board step and a ride step each
        assertEquals(4, screen.pagerAdapter.getCount());
        // Page 1, the first ride step, is titled with the arrival stop name of the first section.
        assertEquals(connection.getSection(0).getArrivalStop().getLocation().getName(),
                screen.pagerAdapter.getItem(1).title.toString());
        // (?s) lets .* match across line breaks, so the live text may span several lines as long
        // as it contains "leaves at" and a two-digit hour and minute.
        assertTrue(screen.pagerAdapter.getItem(0).liveText.getValue().toString().matches("(?s).* leaves at \\d\\d:\\d\\d.*"));

        screen.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The test takes the pager's second child as the ride-step page it just moved to.
        View page = screen.pager.getChildAt(1);
        RecyclerView stops = page.findViewById(R.id.kids_navigate_stop_list);
        // The stop list starts hidden and only becomes visible once the stops button is clicked.
        // It must then hold at least two stops.
        assertEquals(View.GONE, stops.getVisibility());
        page.findViewById(R.id.kids_navigate_stops_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, stops.getVisibility());
        assertTrue(stops.getAdapter().getItemCount() >= 2);
        assertTrue(((TextView) page.findViewById(R.id.kids_navigate_title)).getText().length() > 0);
    }
}
