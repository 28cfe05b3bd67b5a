package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;

import app.api.DateTime;
import app.connectionservice.ConnectionService;
import app.planner.ConfigurableScreen;

import de.talnolor.android.events.R;
import de.talnolor.events.EventView;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.ui.view.CustomListView;

/**
 * Events as a user finds them: the list of a date, an event's details with its page, a category,
 * and the events on the map; the list screen has no menu entry, so it is opened in the app's
 * navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {

    static void idleWhile(java.util.function.BooleanSupplier busy) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (busy.getAsBoolean() && System.currentTimeMillis() < end);
    }

    @Test
    public void eventsOfADateListOpenTheirPageAndShowOnTheMap() {
        TestServer.start();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        EventFragment list = new EventFragment();
        EventViewModel model = new ViewModelProvider(app).get(EventViewModel.class);
        // the date chosen in the list's date picker
        model.setDate(new DateTime(new GregorianCalendar(2025, 5, 1, 12, 0).getTime()));
        app.getNavigation().showScreen(list, 7);
        idleWhile(() -> !Boolean.FALSE.equals(model.getLoading().getValue()));

        assertEquals(2, list.listView.getChildCount());
        EventView first = (EventView) list.listView.getChildAt(0);
        assertEquals("Cup Final", first.nameView.getText().toString());

        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventDetailFragment details = (EventDetailFragment) app.getNavigation().getCurrentScreen(true);
        WebView page = details.requireView().findViewById(R.id.container);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/web/?event=Cup+Final"));

        // a trip to the event: the planner opens above the details with the event's place as target
        details.requireView().findViewById(R.id.button_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getNavigation().getCurrentScreen(true) instanceof ConfigurableScreen);
        assertEquals("Stadium", ConnectionService.getRequest().target.getName());
        app.getNavigation().goBack();
        shadowOf(Looper.getMainLooper()).idle();

        // the event on the map
        details.requireView().findViewById(R.id.detail_map_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventMapScreen eventMap = (EventMapScreen) app.getNavigation().getCurrentScreen(true);
        assertEquals("Stadium", eventMap.component.map.getMarkers().get(0).getTitle());

        // back to the list, only the music events, then their map: a marker, whose tap lists the
        // events at that place in the flyout
        app.getNavigation().goBack();
        app.getNavigation().goBack();
        shadowOf(Looper.getMainLooper()).idle();
        list.requireView().findViewById(R.id.button_events_category).performClick();
        choose(list, "MUSIC");
        assertEquals(1, list.listView.getChildCount());
        assertEquals("Summer Concert", ((EventView) list.listView.getChildAt(0)).nameView.getText().toString());
        // its details' map shows this event alone, not the one whose map was shown before
        list.listView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        details = (EventDetailFragment) app.getNavigation().getCurrentScreen(true);
        details.requireView().findViewById(R.id.detail_map_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        eventMap = (EventMapScreen) app.getNavigation().getCurrentScreen(true);
        for (Marker marker : eventMap.component.map.getMarkers()) {
            assertEquals("Old Town", marker.getTitle());
        }
        app.getNavigation().goBack();
        app.getNavigation().goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.listView.getChildCount());

        list.requireView().findViewById(R.id.button_events_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventMapScreen map = (EventMapScreen) app.getNavigation().getCurrentScreen(true);
        GoogleMap shown = map.component.map;
        assertEquals(1, shown.getMarkers().size());
        shown.clickMarker(shown.getMarkers().get(0));
        assertEquals(View.VISIBLE, map.flyoutView.getVisibility());
        CustomListView atPlace = (CustomListView) map.flyoutView.getChildAt(0);
        assertEquals(1, atPlace.getChildCount());

        // the sport events, then a date with music events only: "all categories" is checked and
        // the list shows all of that day's events
        app.getNavigation().goBack();
        shadowOf(Looper.getMainLooper()).idle();
        choose(list, "SPORT");
        assertEquals("Cup Final", ((EventView) list.listView.getChildAt(0)).nameView.getText().toString());
        pickDay(list, model, 2);
        assertTrue(((RadioButton) list.filterBar.group.getChildAt(0)).isChecked());
        assertEquals(1, list.listView.getChildCount());
        assertEquals("Harbour Festival", ((EventView) list.listView.getChildAt(0)).nameView.getText().toString());

        // the music events, then a day without events: no category is kept, the list says there
        // are no events, and the first day shows all its events again
        choose(list, "MUSIC");
        pickDay(list, model, 5);
        assertTrue(((RadioButton) list.filterBar.group.getChildAt(0)).isChecked());
        assertEquals(app.getString(R.string.haf_no_event_found), list.adapter.emptyView.textView.getText().toString());
        pickDay(list, model, 1);
        assertTrue(((RadioButton) list.filterBar.group.getChildAt(0)).isChecked());
        assertEquals(2, list.listView.getChildCount());
    }

    /** Picks a day of June 2025 in the list's date picker and waits for its events. */
    private static void pickDay(EventFragment list, EventViewModel model, int day) {
        Object before = model.getEventsData().getValue();
        list.dateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 5, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleWhile(() -> model.getEventsData().getValue() == before || !Boolean.FALSE.equals(model.getLoading().getValue()));
    }

    private static void choose(EventFragment list, String group) {
        for (int i = 0; i < list.filterBar.group.getChildCount(); i++) {
            RadioButton choice = (RadioButton) list.filterBar.group.getChildAt(i);
            if (choice.getText().toString().equals(group)) {
                choice.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
