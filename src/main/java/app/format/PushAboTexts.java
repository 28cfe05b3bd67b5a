/*
 * Builds one-line descriptions of push subscriptions: repeat days, a date or time, an interval end
 * or a journey name, then the subscribed channels. The time comes from a journey departure or from
 * request parameters; a subscription with neither is described by its channels alone. Weekday
 * flags are compared against a five-day pattern and an all-days pattern before falling back to
 * listing short day names. A separate method shows the missing-data error as a toast or as a
 * simple dialog.
 */
package app.format;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Subscription;
import de.talnolor.data.PushChannel;

import app.api.DateTime;
import app.api.RequestParamsHolder;
import app.push.ChannelUtils;

import java.util.List;

public class PushAboTexts {

    public static String describeAbo(Context context, Subscription subscription) {
        // A journey subscription without a departure time falls through to the request-parameter
        // branch, and reaches it only if it also holds request parameters.
        DateTime d = null;
        if (subscription instanceof JourneyPushAbo &&
                ((JourneyPushAbo) subscription).getJourneyDepartureTime() != null) {
            d = ((JourneyPushAbo) subscription).getJourneyDepartureTime();
        } else if (subscription instanceof RequestParamsHolder) {
            d = ((RequestParamsHolder) subscription).getReqParams().requestTime;
        } else {
            // no date-time, just return channels
            return describeChannels(context, subscription);
        }

        // These flags are indexed in the same order as the patterns below and the short weekday
        // name array; matchWeekdays reads seven of them, so at least seven are required.
        boolean[] days = subscription.getSelectedWeekdays();

        StringBuilder text = new StringBuilder();

        String[] weekdayNames = context.getResources()
                .getStringArray(R.array.haf_push_weekdays_text_short_array);

        // test for days mo-fr
        if (text.length() == 0) {
            // The first five flags are set and the last two clear; the match must be exact, so the
            // same five days plus a sixth fail here.
            boolean[] daysMoFr = new boolean[]{true, true, true, true, true, false, false};
            String match =
                    context.getResources().getString(R.string.haf_push_repeat_short_monday_to_friday);
            text.append(matchWeekdays(daysMoFr, days, match));
        }

        // test for every day
        if (text.length() == 0) {
            // All seven flags are set; this is reached only when the first pattern failed.
            boolean[] dayEveryDay = new boolean[]{true, true, true, true, true, true, true};
            String matchText =
                    context.getResources().getString(R.string.haf_push_repeat_short_every_day);
            text.append(matchWeekdays(dayEveryDay, days, matchText));
        }

        // if all else fails, list every day on its own
        if (text.length() == 0) {
            // With only the first and third flags set, this yields the first and third short names
            // joined by ", ".
            for (int i = 0; i < days.length; i++) {
                if (days[i]) {
                    text.append(text.length() == 0 ? "" : ", ");
                    text.append(weekdayNames[i]);
                }
            }
        }

        // date (if no weekdays are selected) and time
        if (d != null) {
            // When no weekday is selected, the date takes the place of the empty day text, so the
            // result reads date, then time.
            if (text.length() == 0) {
                text = new StringBuilder(
                        TextFormat.formatDate(context, d, true, 1));
            }
            text.append(", ");
            text.append(TextFormat.formatTime(context, d));
        }

        if (subscription instanceof IntervalPushAbo &&
                ((IntervalPushAbo) subscription).getReqParams().period > 0 &&
                d != null) {
            IntervalPushAbo abo = (IntervalPushAbo) subscription;
            text.append("-");
            // The end time is d shifted by the period in minutes; for example, a period of 30
            // appends an end 30 minutes after d.
            text.append(TextFormat.formatTime(context, new DateTime(
                    d.getMinutes() + abo.getReqParams().period)));
        } else if (subscription instanceof JourneyPushAbo) {
            text.append(", ");
            text.append(((JourneyPushAbo) subscription).getJourney().getName());
        }

        // Appended without a separator; any wording comes from the channel resource string.
        text.append(describeChannels(context, subscription));

        return text.toString();
    }

    /**
     * Returns returnValue only when all needles.length flags agree with the same positions in
     * haystack, which must be at least as long; otherwise it returns "".
     */
    public static String matchWeekdays(boolean[] needles, boolean[] haystack, String returnValue) {
        for (int i = 0; i < needles.length; i++) {
            if (needles[i] != haystack[i]) {
                return "";
            }
        }
        return returnValue;
    }

    public static String describeChannels(Context context, Subscription s) {

        // Returns "" when push is unsupported or no channels are subscribed, so callers can append
        // the result unconditionally.
        if (MainConfig.instance.isPushSupported() &&
                s.getSubscribedChannelIds() != null &&
                s.getSubscribedChannelIds().size() > 0) {

            StringBuilder text = new StringBuilder();

            List<PushChannel> channels = ChannelUtils.channelsFor(
                    context, s.getSubscribedChannelIds());

            // Channel names are joined by ", " in the order channelsFor returns them.
            for (int i = 0; i < channels.size(); i++) {
                text.append(i == 0 ? "" : ", ");
                text.append(channels.get(i).getName());
            }

            return context.getResources().getString(R.string.haf_push_active_channel,
                    text.toString());
        } else {
            return "";
        }
    }

    public static void showMissingDataError(Context context, boolean toast) {
        int errorId = R.string.haf_error_push_missing_data;
        if (toast) {
            Notifier.show(context, errorId, 0);
        } else {
            // The dialog shows the message as its title, and its OK button only closes it.
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setTitle(errorId);
            dlg.setPositiveButton(R.string.haf_ok, null);
            dlg.show();
        }
    }

    /** The description of the stored subscription with the id. */
    public static String getAboText(Context context, String aboId) {
        // Whatever Favorites returns for the id is passed straight to describeAbo.
        return describeAbo(context, app.push.abo.Favorites.getInstance().getAbo(aboId));
    }
}
