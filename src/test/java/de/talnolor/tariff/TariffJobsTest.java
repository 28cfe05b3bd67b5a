/*
 * Drives the tariff features through the planner UI against the local timetable server. setUp
 * starts TestServer and opens the planner stack. Helpers type into location searches, click list
 * items and wait for results. The tests find fares by their visible text and climb to the
 * enclosing view to tap it. Network requests end on background threads, so waitFor polls a
 * condition and idles the main looper between sleeps rather than idling once. Ticket links are
 * checked through the next started Activity's intent, the date range through the latest
 * DatePickerDialog and the input check through the latest toast.
 */
package de.talnolor.tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.base.BaseScreen;
import app.screens.LocationSearchScreen;
import app.search.TariffFilter;
import app.search.TariffSearchFragment;
import app.tariff.ConnectionDetailsFragment;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TestServer;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.ConnectionResultScreen;

/**
 * The tariff jobs through TalnolorApp against the timetable server stand-in (its fares: single and
 * day tickets, priced by the kilometres ridden): the tariff overview of a connection, its fare
 * list, and the tariff search with its input check.
 */
@RunWith(RobolectricTestRunner.class)
public class TariffJobsTest {
    /**
     * The Activity under test, built afresh for each test by setUp.
     */
    private TalnolorApp app;

    @Before
    public void setUp() {
        TestServer.start();
        // Opening with ACTION_SHOW_STACK and "planner" puts the planner's screen on top;
        // overviewOfAirportToHarbour starts from there.
        Intent intent = new Intent(TalnolorApp.ACTION_SHOW_STACK, null, RuntimeEnvironment.getApplication(), TalnolorApp.class)
                .putExtra(TalnolorApp.EXTRA_STACK, "planner");
        app = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseScreen current() {
        return app.getNavigation().getCurrentScreen(true);
    }

    /** Runs the main looper until the screen's condition holds (network work runs in the background). */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 20 ms, about 6 seconds; when the condition never holds, the loop
        // just ends and the caller's following assertions fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // A last idle runs the work posted by the step that made the condition true.
        idle();
    }

    /** Types the name into the location search on top and picks its first match. */
    private void pick(String name) throws InterruptedException {
        LocationSearchScreen search = (LocationSearchScreen) current();
        search.searchInput.setText(name);
        // Waits on the loading flag rather than idling once, since the matches come from the
        // server.
        waitFor(() -> !search.loading);
        shadowOf((ListView) search.requireView().findViewById(R.id.list_location_search)).performItemClick(0);
        idle();
    }

    private static TextView findText(View view, String text) {
        // Only a visible TextView with exactly equal text matches. contentEquals compares against
        // the CharSequence, so styled text matches too. The tree is searched depth first in child
        // order and the first match is returned.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T ancestor(View view, Class<T> type) {
        // Climbs the parents until one has the type; if no ancestor has it, view ends as null and
        // type.cast(null) returns null.
        while (view != null && !type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return type.cast(view);
    }

    /** Searches Airport - Harbour (Regional zone: 4.50 EUR) in the planner and opens the tickets of the first connection. */
    private TariffOverviewFragment overviewOfAirportToHarbour() throws InterruptedException {
        // Tapping the start field opens a LocationSearchScreen, which pick then fills.
        current().requireView().findViewById(R.id.input_start).performClick();
        idle();
        pick("airport");
        current().requireView().findViewById(R.id.input_target).performClick();
        idle();
        pick("harbour");
        current().requireView().findViewById(R.id.button_search).performClick();
        idle();
        ConnectionResultScreen results = (ConnectionResultScreen) current();
        // searchTask is null once the connection search has finished.
        waitFor(() -> results.searchTask == null);
        shadowOf((ListView) results.requireView().findViewById(R.id.list_connections)).performItemClick(0);
        idle();
        ((ConnectionDetailsScreen) current()).quickactions.ticketsButton.performClick();
        idle();
        TariffOverviewFragment overview = (TariffOverviewFragment) current();
        // The "Day ticket" text appearing means the fares of the overview have loaded.
        waitFor(() -> findText(overview.requireView(), "Day ticket") != null);
        return overview;
    }

    @Test
    public void aConnectionsTicketsOpenTheirTicketLinkOrTheirFareSetWhoseTicketsFollowTheFilter() throws InterruptedException {
        TariffOverviewFragment overview = overviewOfAirportToHarbour();
        View view = overview.requireView();
        assertNotNull(findText(view, "Tickets"));
        assertNotNull(findText(view, "4.50 EUR"));
        assertNotNull(findText(view, "11.25 EUR"));

        // The day ticket box opens its link: the started intent is ACTION_VIEW with fare,
        // traveller, class and station numbers in the query, and the overview stays on top.
        ancestor(findText(view, "Day ticket"), TariffInfoBoxView.class).performClick();
        idle();
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // The whole data string serves as the failure message, so a mismatch shows the full URL.
        assertTrue(shop.getDataString(), shop.getDataString().contains("/tickets/?fare=day&traveller=E&class=SECOND&from=100005&to=100004"));
        assertTrue(current() instanceof TariffOverviewFragment);

        // the fare list of a fare set
        ancestor(findText(view, "Single ticket"), TariffInfoBoxView.class).performClick();
        idle();
        // The single ticket box opens a ConnectionDetailsFragment listing the tickets of that fare
        // set.
        ConnectionDetailsFragment fares = (ConnectionDetailsFragment) current();
        waitFor(() -> findText(fares.requireView(), "Adult") != null);
        view = fares.requireView();
        // the filter configuration selects adults in 2nd class: the child and 1st class tickets are left out
        assertNotNull(findText(view, "4.50 EUR"));
        assertNull(findText(view, "Child"));
        assertNull(findText(view, "6.75 EUR"));

        TariffEntryView entry = ancestor(findText(view, "Adult"), TariffEntryView.class);
        // Buying an entry also starts a link, this time with fare=single.
        entry.buyButton.performClick();
        idle();
        shop = shadowOf(app).getNextStartedActivity();
        assertTrue(shop.getDataString().contains("fare=single&traveller=E&class=SECOND"));

        // the fare set closes and opens again on a tap of its caption
        TariffCaptionView caption = ancestor(findText(view, "Single ticket"), TariffCaptionView.class);
        // The same caption is tapped twice; each check reads the fragment's view afresh, and
        // findText counts only visible text.
        caption.performClick();
        idle();
        assertNull(findText(fares.requireView(), "Adult"));
        caption.performClick();
        idle();
        assertNotNull(findText(fares.requireView(), "Adult"));
    }

    /**
     * A null filter keeps the fragment's default options; otherwise the string, such as
     * "dateOffsetMax=7", is parsed by TariffFilter and applied before the screen is shown.
     */
    private TariffSearchFragment openTariffSearch(String filter) {
        TariffSearchFragment search = new TariffSearchFragment();
        if (filter != null) {
            search.applyOptions(new TariffFilter(filter));
        }
        app.getNavigation().showScreen(search, 7);
        idle();
        return search;
    }

    @Test
    public void aTariffSearchFromStartToTargetWithinTheFiltersDaysShowsTheFaresOfTheTrip() throws InterruptedException {
        TariffSearchFragment search = openTariffSearch("dateOffsetMax=7");
        search.requireView().findViewById(R.id.input_start).performClick();
        idle();
        pick("airport");
        search.requireView().findViewById(R.id.input_target).performClick();
        idle();
        pick("harbour");
        assertEquals("Airport", search.startInput.getText().toString());
        assertEquals("Harbour", search.targetInput.getText().toString());

        // the date picker offers today and the seven days after it
        search.requireView().findViewById(R.id.button_date).performClick();
        idle();
        // The latest dialog is the picker that button_date opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Both dates come from Calendar.add, so the day-of-year check also holds across a year
        // end: 28 December plus 7 days gives day 4 on both sides.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 7);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(picker.getDatePicker().getMaxDate());
        assertEquals(last.get(Calendar.DAY_OF_YEAR), max.get(Calendar.DAY_OF_YEAR));
        picker.dismiss();

        // There is no idle here, because the search runs in the background; waitFor polls until
        // the fares fragment is on top.
        search.requireView().findViewById(R.id.button_search).performClick();
        waitFor(() -> current() instanceof ConnectionDetailsFragment);
        ConnectionDetailsFragment fares = (ConnectionDetailsFragment) current();
        // Waits until loading has ended (FALSE, not merely non-null) and filterInfo is set, so the
        // list is complete before it is read.
        waitFor(() -> Boolean.FALSE.equals(fares.tariffScreenViewModel.baseModel.loadingState.getValue())
                && fares.tariffScreenViewModel.baseModel.filterInfo.getValue() != null);
        View view = fares.requireView();
        assertNotNull(findText(view, "Single ticket"));
        assertNotNull(findText(view, "4.50 EUR"));
        // the day tickets are closed until their fare set is tapped
        assertNull(findText(view, "11.25 EUR"));
        ancestor(findText(view, "Day ticket"), TariffCaptionView.class).performClick();
        idle();
        // the opened fares lie below the screen's end: scroll down to them
        fares.list.scrollToPosition(fares.list.getAdapter().getItemCount() - 1);
        idle();
        assertNotNull(findText(fares.requireView(), "11.25 EUR"));
    }

    @Test
    public void aTariffSearchWithoutStartAndTargetNamesThemAndSearchesNothing() {
        TariffSearchFragment search = openTariffSearch("dateOffsetMax=7");
        // Search is pressed while start and target are both empty.
        search.requireView().findViewById(R.id.button_search).performClick();
        waitForToast();
        assertEquals(app.getString(R.string.haf_error_validator_incomplete_start_target), ShadowToast.getTextOfLatestToast());
        // The search screen stays on top, so no request was sent.
        assertTrue(current() instanceof TariffSearchFragment);
    }

    private static void waitForToast() {
        // At most 100 rounds of 20 ms, about 2 seconds; unlike waitFor, it does not idle once more
        // after the toast appears.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The InterruptedException is wrapped so that the helper needs no throws clause.
                throw new IllegalStateException(e);
            }
            idle();
        }
    }
}
