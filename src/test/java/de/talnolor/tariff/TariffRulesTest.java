/*
 * Runs RequestValidationTask directly on given SearchInputs and a TariffFilter string. outcome
 * collects either the built TripRequest or the ValidationError. The tests then check which inputs
 * the filter makes required.
 */
package de.talnolor.tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.search.RequestValidationTask;
import app.search.TariffFilter;

import de.talnolor.data.Location;
import de.talnolor.data.request.ValidationError;

import searchinput.SearchInputs;
import searchrequest.RequestState;
import trip.TripRequest;

/**
 * The tariff search's input check under its filter.
 */
@RunWith(RobolectricTestRunner.class)
public class TariffRulesTest {

    /**
     * Keeps the callback results in arrival order; validate clears it first, so each check sees
     * only its own run.
     */
    private final List<Object> outcome = new ArrayList<>();

    private void validate(SearchInputs inputs, String filter) {
        outcome.clear();
        // run() is called on the test thread; idling the looper afterwards delivers any callback
        // posted to the main thread before the assertions.
        new RequestValidationTask(inputs, new TariffFilter(filter), new RequestValidationTask.RequestCallback() {
            @Override
            public void onSuccess(TripRequest request) {
                outcome.add(request);
            }

            @Override
            public void onError(RequestState searchRequest, ValidationError error, Location location) {
                outcome.add(error);
            }
        }).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInputCheckAsksOnlyForShownInputsAndSendsTheRequestOptions() {
        // (no start and no target: TariffJobsTest)
        SearchInputs inputs = new SearchInputs(null);
        inputs.start.setValue(new Location("Airport"));
        validate(inputs, "dateOffsetMax=3");
        // Under dateOffsetMax=3 the target is required, so a start alone yields INCOMPLETE_TARGET.
        assertEquals(ValidationError.INCOMPLETE_TARGET, outcome.get(0));

        // a hidden target is not asked for; the filter's request options go with the trip
        inputs.via = "T7";
        validate(inputs, "zHide=1");
        // Exactly one outcome, the request, shows that no error was reported alongside it.
        assertEquals(1, outcome.size());
        TripRequest trip = (TripRequest) outcome.get(0);
        assertEquals("Airport", trip.start.getName());
        assertNull(trip.target);
        // The via value "T7" arrives on the trip as its tariffContext.
        assertEquals("T7", trip.tariffContext);
    }
}
