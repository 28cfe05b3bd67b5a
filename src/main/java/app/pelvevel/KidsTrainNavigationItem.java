/*
 * Builds the list entry for boarding a transport product. The subtitle names the product, the
 * title is its destination, and the live text is built by a FrequencyTextBuilder. The text is a
 * row of signets for other products that run at intervals on the route. When the config flag
 * KIDS_NAVIGATION_PLATFORM_AT_TOP is set, the platform of the best-matching departure goes into
 * the detail. refresh rebuilds only the live text. getUniqueJourneys returns the interval journeys
 * with duplicates of name and destination removed.
 */
package app.pelvevel;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Pair;

import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Product;
import de.talnolor.data.Stop;

import java.util.ArrayList;
import java.util.List;

import app.api.ExtendedJourney;
import app.api.JourneyList;

import app.config.AppConfig;

import app.format.ProductIcon;

import app.navigate.FrequencyTextBuilder;

import app.provider.FrequencyTextProvider;

import signets.SignetStyle;

import spans.ProductSpan;

public class KidsTrainNavigationItem extends PelveVelItem {
    public final ExtendedJourney leg;
    public final FrequencyTextProvider formatter;
    /**
     * Read once from config (default false). It sets both the flag passed to buildFrequencyText
     * and whether the detail gets the platform, so the constructor and refresh stay consistent.
     */
    public final boolean platformAtTop;

    /**
     * implementation for a list item which describes taking a specific transport product
     */
    public KidsTrainNavigationItem(ExtendedJourney leg, ProductIcon productIcon, FrequencyTextProvider formatter) {
        super();
        this.leg = leg;
        this.formatter = formatter;
        platformAtTop = AppConfig.current.getBoolean("KIDS_NAVIGATION_PLATFORM_AT_TOP", false);
        icon = productIcon.getDrawable();
        product = leg;
        // The formatter must be a FrequencyTextBuilder; every use in this class casts to it to
        // reach its context and helpers.
        subtitle = ((FrequencyTextBuilder) formatter).context.getString(R.string.haf_kids_navigate_enter_station_instruction, leg.getName());
        title = leg.getDestination();
        // platformAtTop ? false : true is simply the inverse of platformAtTop.
        liveText.setValue((((FrequencyTextBuilder) formatter).buildFrequencyText(leg, platformAtTop ? false : true)));

        SpannableStringBuilder frequencyText = new SpannableStringBuilder();
        final JourneyList frequency = leg.getFrequency();
        // Without interval journeys the signet text stays an empty builder rather than null, so
        // hasText returns false.
        if (frequency != null && frequency.getJourneys() != null) {
            List<Journey> freqJourneys = frequency.getJourneys();
            // signets already shown, starting with the one of the leg itself
            List<String> frequencySignets = new ArrayList<>();
            // Seeding the list with the leg's own short name skips any interval journey with the
            // same signet, and later duplicates are skipped too. For a leg S7 with interval
            // journeys S7, S8 and S8, the text is just "S8".
            frequencySignets.add(leg.getIcon().getShortName());
            for (Journey freqJourney : freqJourneys) {
                if (!frequencySignets.contains(freqJourney.getIcon().getShortName())) {
                    frequencySignets.add(freqJourney.getIcon().getShortName());
                    // A space is added only between signets, never before the first one.
                    if (frequencyText.length() > 0) {
                        frequencyText.append(" ");
                    }
                    ProductIcon productIc = new ProductIcon(((FrequencyTextBuilder) formatter).context, (Product) freqJourney);
                    String signetText = freqJourney.getIcon().getShortName();
                    SignetStyle.Builder signetStyle = new SignetStyle.Builder(((FrequencyTextBuilder) formatter).context);
                    signetStyle.setProduct(productIc.getColor(), productIc.getProductCode(), productIc.getIconResId());
                    signetStyle.text = productIc.getName();
                    signetStyle.boldText = AppConfig.current.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false);
                    // The same mini dimension is used for start and end padding, and top and
                    // bottom padding are set to zero below.
                    int paddingStart = ((FrequencyTextBuilder) formatter).context.getResources().getDimensionPixelSize(de.talnolor.R.dimen.haf_mini);
                    int paddingEnd = ((FrequencyTextBuilder) formatter).context.getResources().getDimensionPixelSize(de.talnolor.R.dimen.haf_mini);
                    signetStyle.paddingStart = paddingStart;
                    signetStyle.paddingEnd = paddingEnd;
                    signetStyle.paddingBottom = signetStyle.paddingTop = 0;
                    ProductSpan span = new ProductSpan(((FrequencyTextBuilder) formatter).context, signetStyle, null);
                    // start is the length before the signet is appended, so the span covers
                    // exactly the new signet. Its exclusive flags keep a space appended later
                    // outside the span.
                    int start = frequencyText.length();
                    frequencyText.append(signetText);
                    frequencyText.setSpan(span, start, frequencyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        text = frequencyText;
        if (platformAtTop) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            final List<Pair<Journey, Stop>> frequencyJourneys = ((FrequencyTextBuilder) formatter).collectJourneyStops(leg);
            // The departure's day number picks the best entry among the collected journey-stop
            // pairs. An index at or past the end means no platform is shown, and the detail stays
            // an empty builder.
            int index = ((FrequencyTextBuilder) formatter).findBestIndex(frequencyJourneys, leg.getDepartureTime().toDayNumber());
            Spanned platform = index >= frequencyJourneys.size() ? null : ((FrequencyTextBuilder) formatter).platformText(frequencyJourneys.get(index).second.getDeparturePlatform());
            if (platform != null) {
                sb.append(platform);
            }
            detail = sb;
        }
    }

    @Override
    public List<Journey> getUniqueJourneys() {
        final JourneyList frequency = leg.getFrequency();
        List<Journey> freqJourneys = null;
        if (frequency != null && frequency.getJourneys() != null) {
            freqJourneys = frequency.getJourneys();
            List<String> filterList = new ArrayList<>();
            filterList.add(leg.getName() + leg.getDestination());
            // filter the list and remove all journeys with the same name and destination as leg
            List<Journey> uniqueJourneys = new ArrayList<>();
            for (Journey j : freqJourneys) {
                String name = j.getName() + j.getDestination();
                if (!filterList.contains(name)) {
                    uniqueJourneys.add(j);
                    filterList.add(name);
                }
            }
            freqJourneys = uniqueJourneys;
        }
        return freqJourneys;
    }

    @Override
    public void refresh() {
        // Only the live text is recomputed, using the same inverted flag as the constructor. The
        // signets and the platform detail keep their constructor values.
        liveText.setValue((((FrequencyTextBuilder) formatter).buildFrequencyText(leg, platformAtTop ? false : true)));
    }
}
