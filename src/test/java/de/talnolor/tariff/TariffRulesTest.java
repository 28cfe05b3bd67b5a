package de.talnolor.tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.journey.ContentTypeInfo;
import app.journey.ExternalContent;
import app.search.RequestValidationTask;
import app.search.TariffFilter;

import de.talnolor.data.ContentType;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;
import de.talnolor.data.request.ValidationError;
import de.talnolor.hci.model.HCIContentType;
import de.talnolor.hci.model.HCIExternalContent;

import searchinput.SearchInputs;
import searchrequest.RequestState;
import trip.TripRequest;

/**
 * Rules of the tariff search filter, its input check and the choice of a tariff link's content.
 */
@RunWith(RobolectricTestRunner.class)
public class TariffRulesTest {

    @Test
    public void theFilterStringSetsInputsDaysAndValidity() {
        TariffFilter filter = new TariffFilter("sHide=1&start=1&dateOffsetMin=2&dateOffsetMax=5&timeShow=1");
        assertTrue(filter.hideStart);
        assertFalse(filter.hideTarget);
        assertTrue(filter.autoSearch);
        assertTrue(filter.timeEnabled);
        assertEquals(2, filter.dayOffset);
        assertEquals(3, filter.dayRange);
        assertTrue(filter.valid);
        assertFalse(filter.noFilter);

        assertFalse(new TariffFilter("dateOffsetMin=5&dateOffsetMax=2").valid);
        TariffFilter none = new TariffFilter(null);
        assertTrue(none.valid && none.noFilter);
        assertEquals(-1, none.dayRange);
        assertTrue(new TariffFilter("trfCtx=T1&zHide=0").noFilter);
    }

    private final List<Object> outcome = new ArrayList<>();

    private void validate(SearchInputs inputs, String filter) {
        outcome.clear();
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
        SearchInputs inputs = new SearchInputs(null);
        validate(inputs, "dateOffsetMax=3");
        assertEquals(ValidationError.INCOMPLETE_START_TARGET, outcome.get(0));

        inputs.start.setValue(new Location("Airport"));
        validate(inputs, "dateOffsetMax=3");
        assertEquals(ValidationError.INCOMPLETE_TARGET, outcome.get(0));

        // a hidden target is not asked for; the filter's request options go with the trip
        inputs.via = "T7";
        validate(inputs, "zHide=1");
        assertEquals(1, outcome.size());
        TripRequest trip = (TripRequest) outcome.get(0);
        assertEquals("Airport", trip.start.getName());
        assertNull(trip.target);
        assertEquals("T7", trip.tariffContext);
    }

    @Test
    public void aTariffLinkTakesTheFirstSupportedContent() {
        ExternalContent content = new ExternalContent((HCIExternalContent) null, null);
        content.text = "Buy";
        content.content = new ContentTypeInfo(HCIContentType.APP_CTX, "app-context");
        content.alternatives = new ArrayList<>();
        content.alternatives.add(new ContentTypeInfo(HCIContentType.LIB_TARIFF, "library"));
        content.alternatives.add(new ContentTypeInfo(HCIContentType.URL_EXT, "http://localhost/tickets/"));
        ExternalLink link = TariffLinks.createLink(null, content, null);
        assertEquals("Buy", link.getText());
        assertEquals(ContentType.URL_EXT, link.getType());
        assertEquals("http://localhost/tickets/", link.getContent());

        assertEquals(ContentType.WITHOUT_CONTENT, TariffLinks.createLink(null, null, null).getType());
    }
}
