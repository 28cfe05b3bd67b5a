package app.share;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.common.R;
import de.talnolor.data.Platform;

import java.lang.ref.WeakReference;

import app.api.Connection;
import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.JourneySection;

import app.format.TextFormat;

/**
 * Builds the share texts for ShareAction. The context is held only through a WeakReference, which
 * does not keep it from being garbage collected.
 */
public class ShareHelper {
    public WeakReference<Context> contextRef;

    public ShareHelper(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Sections of the journey are iterated and for each part the following message is constructed:
     * <p>
     * <header>
     * <x>) <short_change_description_x>
     * -> <direction_x> (If the direction field is given)
     * <departure_time_x> <departure_x>, <departure_platform_x> (If the departure platform is given)
     * <arrival_time_x> <arrival_x>, <arrival_platform_x> (If the arrival platform is given)
     * <y)> ... other legs
     * </p>
     *
     * @param context    Android context for resources strings
     * @param journey    The journey with all sections
     * @return A message with a header and an arbitrary number of legs and possible changes
     * between them.
     */
    public static String buildShareText(Context context, Connection journey) {
        StringBuilder result = new StringBuilder();

        // just some basic journey MetaInfo
        result.append(
            context.getString(R.string.haf_share_message_header,
                TextFormat.formatDate(context, journey.getDate(),
                    true, 4),
                    context.getResources().getQuantityString(R.plurals.haf_changes, journey.getCrossingCount(), journey.getCrossingCount()),
                TextFormat.formatSecondsStyled(context, journey.getDuration(),
                    2)));

        for (int sectionIndex = 0; sectionIndex < journey.getSectionCount(); sectionIndex++) {
            JourneySection section = journey.getSection(sectionIndex);

            // prefix the current change with the some sort of index when there are a least 2 sections
            if (journey.getSectionCount() > 1) {
                // Numbering is 1-based and only appears for journeys with at least two sections. A
                // single section gets no "1)" prefix.
                result.append(sectionIndex + 1).append(")\t\t");
            }

            // short description of the current leg
            result.append(TextFormat.changeDescription(context, section));
            result.append("\n");

            boolean byExtendedJourney = section instanceof ExtendedJourney;

            // if a direction in context exists for the whole leg, we use it
            if (byExtendedJourney) {
                String direction = ((ExtendedJourney) section).getDestination();
                // A direction of "---" is treated like a missing one, and no "-> " line is
                // written.
                if (direction != null && !direction.equals("---")) {
                    result.append("-> ");
                    result.append(direction);
                    result.append("\n");
                }
            }

            // departure and arrival information for the first section, the last section
            // and any section with an extended journey
            if (byExtendedJourney || sectionIndex == 0 || sectionIndex == journey.getSectionCount() - 1) {
                // complete departure information
                result.append(context.getString(R.string.haf_share_departure_long,
                    TextFormat.timeOrPlaceholder(context, section.getDepartureStop().getDepartureTime(),
                        false),
                        section.getDepartureStop().getLocation().getName()));
                Platform departPlatform = section.getDepartureStop().getDeparturePlatform();
                // A platform is only added when it exists and has non-empty text. Otherwise the
                // line ends right after the stop name.
                if (departPlatform != null && !TextUtils.isEmpty(departPlatform.getText())) {
                    result.append(", ");
                    result.append(TextFormat.platformWithType(context, departPlatform, de.talnolor.android.R.string.haf_share_platform_long));
                }
                result.append("\n");

                // complete arrival information
                result.append(context.getString(R.string.haf_share_arrival_long,
                    TextFormat.timeOrPlaceholder(context, section.getArrivalStop().getArrivalTime(),
                        false),
                        section.getArrivalStop().getLocation().getName()));
                Platform arrivalPlatform = section.getArrivalStop().getArrivalPlatform();
                if (arrivalPlatform != null && !TextUtils.isEmpty(arrivalPlatform.getText())) {
                    result.append(", ");
                    result.append(TextFormat.platformWithType(context, arrivalPlatform, de.talnolor.android.R.string.haf_share_platform_long));
                }
                result.append("\n");
            }

            // with a manual line-break after every leg until the last one is reached
            if (sectionIndex != journey.getSectionCount() - 1) {
                // Each line already ends in "\n", so this extra one leaves exactly one empty line
                // between legs. None is added after the last leg.
                result.append("\n");
            }
        }

        // drop a trailing line break
        if (result.lastIndexOf("\n") == result.length() - 1) {
            // Only a single trailing newline is removed. This is the "\n" that ends the last leg's
            // final line.
            result.deleteCharAt(result.length() - 1);
        }

        return result.toString();
    }

    /**
     * The ShareAction already knows its ShareType and the type again determines the format of
     * message which will be shared. Depending on that the journey information is packed into the
     * two ShareAction fields.
     *
     * @param context - Android context for resource string access.
     * @param action - The action where the content is filled in.
     */
    public final void fillShareContent(Context context, ShareAction action) {
        // Without a journey, title and text keep whatever values they had.
        if (action.journey == null) {
            return;
        }

        // share types are told apart by their declaration order
        switch (action.getType().ordinal()) {
            // This is the long format: a title with route, date and times, plus the multi-line
            // text from buildShareText. The departure time appears twice, once via formatTime and
            // once via timeOrPlaceholder. The argument order must match the placeholders of
            // haf_share_title_long.
            case 1: {
                // long title with route, date and times
                Connection journey = action.journey;
                action.title = context.getString(R.string.haf_share_title_long,
                        journey.getDepartureStop().getLocation().getName(),
                        journey.getArrivalStop().getLocation().getName(),
                        TextFormat.formatDate(context, journey.getDate(), true, 4),
                        TextFormat.formatTime(context, new DateTime(0, journey.getDepartureStop().getDepartureTime())),
                        TextFormat.timeOrPlaceholder(context, journey.getDepartureStop().getDepartureTime(),
                                false),
                        TextFormat.timeOrPlaceholder(context, journey.getArrivalStop().getArrivalTime(),
                                false)
                );

                // text: a more detailed journey description
                action .text = buildShareText(context, action.journey);
                break;
            }
            // This is the compact format, with a title shaped like "<time> <from> [<platform> ]>
            // <to> <time>". The text is the same as for ordinal 1.
            case 2: {
                Connection journey = action.journey;

                Platform depPlatform = journey.getDepartureStop().getDeparturePlatform();
                Platform arrPlatform = journey.getArrivalStop().getArrivalPlatform();

                StringBuilder sb = new StringBuilder();
                sb.append(TextFormat.timeOrPlaceholder(context, journey.getDepartureStop().getDepartureTime(),
                        false))
                        .append(' ')
                        .append(journey.getDepartureStop().getLocation().getName())
                        .append(' ');
                if (depPlatform != null && !TextUtils.isEmpty(depPlatform.getText())) {
                    sb.append(TextFormat.platformLabel(context, depPlatform,
                            R.string.haf_share_platform_short)).append(' ');
                }
                sb.append("> ")
                        .append(journey.getArrivalStop().getLocation().getName())
                        .append(' ')
                        .append(TextFormat.timeOrPlaceholder(context, journey.getArrivalStop().getArrivalTime(),
                                false));
                if (arrPlatform != null && !TextUtils.isEmpty(arrPlatform.getText())) {
                    sb.append(' ').append(TextFormat.platformLabel(context, arrPlatform,
                            R.string.haf_share_platform_short));
                }
                action.title = sb.toString();
                action.text = buildShareText(context, action.journey);
                break;
            }
            // Only text is set here, so title keeps its previous value. Ordinals other than 0, 1
            // and 2 leave both fields unchanged.
            case 0: {
                // short text: departure, arrival and the stops where the journey changes
                Connection journey = action.journey;
                StringBuilder sb = new StringBuilder();
                // range holds the indices of the section used for departure and the one used for
                // arrival. Without a range, section 0 serves as both.
                int[] range = ConnectionUtils.rideIndexRange(journey);
                if (range == null) {
                    range = new int[]{0, 0};
                }
                JourneySection firstSection = journey.getSection(range[0]);
                sb.append(context.getString(R.string.haf_share_departure_prefix_short,
                        TextFormat.formatDate(context, journey.getDate(), true, 4),
                        firstSection.getDepartureStop().getLocation().getName()));
                sb.append(" (");
                // The section name is only shown here when non-empty. Via sections below print
                // theirs unconditionally.
                if (!TextUtils.isEmpty(firstSection.getName())) {
                    sb.append(firstSection.getName());
                    sb.append(", ");
                }
                sb.append(context.getString(R.string.haf_share_departure_short,
                        TextFormat.timeOrPlaceholder(context, firstSection.getDepartureStop().getDepartureTime(), false)));
                Platform depPlatform = firstSection.getDepartureStop().getDeparturePlatform();
                if (depPlatform != null && !TextUtils.isEmpty(depPlatform.getText())) {
                    sb.append(", ");
                    sb.append(TextFormat.platformLabel(context, depPlatform, R.string.haf_share_platform_short));
                }
                sb.append(") ");
                JourneySection lastSection = journey.getSection(range[1]);
                sb.append(context.getString(R.string.haf_share_arrival_prefix_short,
                        lastSection.getArrivalStop().getLocation().getName()));
                sb.append(" (");
                sb.append(context.getString(R.string.haf_share_arrival_short,
                        TextFormat.timeOrPlaceholder(context, lastSection.getArrivalStop().getArrivalTime(), false)));
                Platform arrPlatform = lastSection.getArrivalStop().getArrivalPlatform();
                if (arrPlatform != null && !TextUtils.isEmpty(arrPlatform.getText())) {
                    sb.append(", ");
                    sb.append(TextFormat.platformLabel(context, arrPlatform, R.string.haf_share_platform_short));
                }
                sb.append(")");
                boolean firstVia = true;
                // Vias start after range[0], so the departure section is never listed as a via.
                // Only ExtendedJourney sections count. The first via uses haf_share_via_1 and
                // later ones use haf_share_via_n.
                for (int i = range[0] + 1; i <= range[1]; i++) {
                    if (journey.getSection(i) instanceof ExtendedJourney) {
                        JourneySection viaSection = journey.getSection(i);
                        if (firstVia) {
                            sb.append(", ");
                            sb.append(context.getString(R.string.haf_share_via_1,
                                    viaSection.getDepartureStop().getLocation().getName()));
                            sb.append(" ");
                            firstVia = false;
                        } else {
                            sb.append(context.getString(R.string.haf_share_via_n,
                                    viaSection.getDepartureStop().getLocation().getName()));
                            sb.append(" ");
                        }
                        sb.append("(");
                        sb.append(viaSection.getName());
                        sb.append(", ");
                        sb.append(context.getString(R.string.haf_share_departure_short,
                                TextFormat.timeOrPlaceholder(context, viaSection.getDepartureStop().getDepartureTime(), false)));
                        Platform viaPlatform = viaSection.getDepartureStop().getDeparturePlatform();
                        if (viaPlatform != null && !TextUtils.isEmpty(viaPlatform.getText())) {
                            sb.append(", ");
                            sb.append(TextFormat.platformLabel(context, viaPlatform, R.string.haf_share_platform_short));
                        }
                        sb.append(") ");
                    }
                }
                action.text = sb.toString();
                break;
            }
        }
    }
}
