/*
 * Builds the departure text for a connection and the journeys listed as its frequency.
 * buildFrequencyText gathers the connection and each such journey with a stop, then picks the
 * first one still to depart. It formats every departure time with the shared TimeFormatter,
 * separates the times with a divider and bolds the chosen one. The text starts with a line naming
 * the chosen journey and can end with a line for its departure platform.
 */
package app.navigate;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Pair;

import de.talnolor.android.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;

import java.util.ArrayList;
import java.util.List;

import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.JourneyDetails;
import app.api.JourneyList;
import app.format.TextFormat;
import app.format.TimeFormatter;

import app.provider.FrequencyTextProvider;

public class FrequencyTextBuilder implements FrequencyTextProvider {

    public Context context;

    /**
     * Shared across calls; its referenceDay is overwritten before each departure is formatted.
     */
    public TimeFormatter delayFormatter;

    public FrequencyTextBuilder(Context context) {
        this.context = context;

        this.delayFormatter = new TimeFormatter(context);
    }

    public CharSequence buildFrequencyText(ExtendedJourney currentConnection, boolean withPlatform) {
        SpannableStringBuilder result = new SpannableStringBuilder();

        if (currentConnection != null) {
            List<Pair<Journey, Stop>> journeyStops = this.collectJourneyStops(currentConnection);

            // The day number of the connection's departure is the day every candidate time is
            // placed on. It is used both here and as the formatter's reference day.
            int bestIndex = this.findBestIndex(journeyStops, currentConnection.getDepartureTime().toDayNumber());

            SpannableStringBuilder delayText = new SpannableStringBuilder();
            for (int i = 0; i < journeyStops.size(); i++) {
                // The divider goes only between entries, so a single departure yields just its
                // time.
                if (delayText.length() > 0) {
                    delayText.append(context.getString(R.string.haf_frequency_alternative_divider));
                }

                Stop stop = journeyStops.get(i).second;

                int departure = stop.getDepartureTime();
                int rtDeparture = stop.getRtDepartureTime();
                boolean approxDeparture = stop.hasDepartureApproxDelay();
                boolean canceled = stop.isDepartureCanceled();
                delayFormatter.referenceDay = currentConnection.getDepartureTime().toDayNumber();
                Spannable timeText = delayFormatter.formatDeparture(departure, rtDeparture, approxDeparture, canceled,
                        stop.getDepartureDelayColor(), stop.getGeneratedDelay(true));

                // highlight the best departure
                if (i == bestIndex) {
                    ((SpannableStringBuilder) timeText).setSpan(new StyleSpan(Typeface.BOLD),
                            0, ((SpannableStringBuilder) timeText).length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                delayText.append(timeText);
            }

            // The chosen journey's name line comes first, then the times. The platform follows on
            // its own line only when requested and when platformText returns text.
            if (delayText.length() > 0) {
                Pair<Journey, Stop> pair = journeyStops.get(bestIndex);

                result.append(context.getString(de.talnolor.common.R.string.haf_kids_navigate_enter_station_additional_text_line_1, pair.first.getName()));
                result.append(delayText);

                if (withPlatform) {
                    Spanned platformText = platformText(pair.second.getDeparturePlatform());
                    if (platformText != null) {
                        result.append('\n');
                        result.append(platformText);
                    }
                }
            }
        }

        return result;
    }

    /**
     * The connection itself always comes first with its departure stop, which makes index 0 the
     * fallback in findBestIndex. Each frequency journey then adds its first stop. For example, a
     * connection with three frequency journeys, one of them without stops, gives three pairs.
     */
    public final List<Pair<Journey, Stop>> collectJourneyStops(ExtendedJourney currentJourney) {
        List<Pair<Journey, Stop>> result = new ArrayList<>();

        if (currentJourney != null) {
            result.add(new Pair<>(currentJourney, currentJourney.getDepartureStop()));

            JourneyList frequencies = currentJourney.getFrequency();
            if (frequencies != null && frequencies.getJourneys() != null) {
                List<Journey> parallel = frequencies.getJourneys();
                for (int i = 0; i < parallel.size(); i++) {
                    Journey parallelJourney = parallel.get(i);

                    JourneyDetails stops = parallelJourney.getAllStops();
                    if (stops == null || stops.getLegCount() == 0) {
                        continue;
                    }

                    result.add(new Pair<>(parallelJourney, stops.getStop(0)));
                }
            }
        }

        return result;
    }

    /**
     * Returns null when there is no platform. With a platform type text, the name is put into the
     * formatted string with that type; without one, the name is used alone. Either result is
     * parsed as HTML.
     */
    public final Spanned platformText(Platform platform) {
        if (platform == null) {
            return null;
        }

        String platformType = TextFormat.platformType(platform, context);
        if (platformType != null) {
            String formatted = context.getString(de.talnolor.common.R.string.haf_kids_navigate_enter_station_additional_text_line_3,
                    platformType, platform.getName());
            return Html.fromHtml(formatted);
        } else {
            return Html.fromHtml(platform.getName());
        }
    }

    /**
     * Returns the index of the first stop whose ConnectionUtils effective time, placed on the
     * given day, is positive and not before the current minute value. For example, with departures
     * at 9:58, 10:05 and 10:12 at 10:00, index 1 is chosen. When no stop qualifies, index 0 is
     * returned.
     */
    public final int findBestIndex(List<Pair<Journey, Stop>> stops, int dayNumber) {
        int currentTime = new DateTime().getMinutes();

        for (int i = 0; i < stops.size(); i++) {
            Stop stop = stops.get(i).second;
            int effectiveTime = ConnectionUtils.effectiveTime(stop, true);

            int minutes = new DateTime(dayNumber, effectiveTime).getMinutes();
            if (minutes > 0 && minutes >= currentTime) {
                return i;
            }
        }
        return 0;
    }
}
