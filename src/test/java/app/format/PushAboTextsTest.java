/*
 * Checks the one-line texts that PushAboTexts builds for an interval subscription and for a
 * journey subscription. The interval subscription comes from a request with a start time and a
 * period. The journey subscription uses a named placeholder journey, a departure time, chosen
 * weekdays and a channel id. Before the texts are built, MainConfig is created with
 * PUSH_SUPPORTED, and the channel list is stored, so the id C1 can be shown by its name.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.api.DateTime;
import app.config.TestSettings;
import app.connectionservice.JourneyRequest;
import app.journey.json.JsonSubscription;
import app.preferences.PreferenceStore;
import de.talnolor.app.MainConfig;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Location;
import placeholder.PlaceholderJourney;
import pushstore.PushChannelStore;

/** The one-line texts of push subscriptions (push center, reminders). */
@RunWith(RobolectricTestRunner.class)
public class PushAboTextsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void intervalAndJourneySubscriptionTexts() {
        TestSettings.install();
        // The DateTime is built from a day number and a time written as hhmm, so 700 is 07:00.
        JourneyRequest request = new JourneyRequest(new Location("Nordhafen"), new Location("Suedtor"), new DateTime(20000, 700));
        // The period is in minutes: 07:00 plus 90 gives 08:30, the interval's end in the expected
        // text.
        request.period = 90;
        IntervalPushAbo interval = new IntervalPushAbo(request);
        // Index 0 is Monday, as the expected text shows, so five true values in a row are
        // shortened to the range Mon–Fri.
        interval.setSelectedWeekdays(new boolean[]{true, true, true, true, true, false, false});

        JourneyPushAbo journey = new JourneyPushAbo(new PlaceholderJourney() {
            @Override
            public String getName() {
                return "RE 7";
            }
        });
        journey.setJourneyDepartureTime(new DateTime(20000, 1430));
        // Indices 2 and 5 are not next to each other, so they are listed one by one as We and Sa.
        journey.setSelectedWeekdays(new boolean[]{false, false, true, false, false, true, false});
        new MainConfig(new PreferenceStore(new HashMap<>(Collections.singletonMap("PUSH_SUPPORTED", "true"))));
        JsonObject channel = new JsonObject();
        channel.addProperty("id", "C1");
        channel.addProperty("name", "Phone");
        // The stored channel C1 is named Phone, so the subscribed id is shown as "Channels:
        // Phone".
        PushChannelStore.storeChannels(context, Collections.singletonList(new JsonSubscription(channel)));
        journey.setSubscribedChannelIds(new ArrayList<>(Collections.singletonList("C1")));

        // weekdays, start and end of the interval (start + period minutes)
        assertEquals("Mon–Fri, 07:00-08:30", PushAboTexts.describeAbo(context, interval));
        // single days are listed, then the departure time, the train and the channels
        assertEquals("We, Sa, 14:30, RE 7 Channels: Phone", PushAboTexts.describeAbo(context, journey));
    }
}
