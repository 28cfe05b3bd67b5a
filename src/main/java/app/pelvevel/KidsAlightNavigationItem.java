/*
 * Builds the list entry for walking from a station to the boarding spot of the next transport
 * product. The title is the walk's arrival stop, and the subtitle is a fixed walking instruction.
 * The detail is a signet of the following journey plus its departure time, and the live text is
 * the walking duration. Every value is computed once in the constructor from the section data and
 * the activity context.
 */
package app.pelvevel;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import de.talnolor.common.R;

import app.api.ExtendedJourney;
import app.api.IndividualSection;
import app.api.JourneySection;

import app.config.AppConfig;

import app.format.ProductIcon;
import app.format.TextFormat;

import app.navigate.ActivityContextHolder;

import app.provider.ActivityContextProvider;

import spans.ProductSpan;

/**
 * implementation for a list item that describes moving to the spot for alighting
 */
public class KidsAlightNavigationItem extends PelveVelItem {

    public KidsAlightNavigationItem(IndividualSection individualSection, ExtendedJourney associatedJourneySection, ProductIcon afterProductIcon, ActivityContextProvider activityProvider) {
        super();
        title = individualSection.getArrivalStop().getLocation().getName();
        // The provider must actually be an ActivityContextHolder so its context can be read; any
        // other implementation throws ClassCastException here.
        ActivityContextHolder activityContext = (ActivityContextHolder) activityProvider;
        subtitle = activityContext.context.getText(R.string.haf_kids_navigate_walk_to_station);
        icon = afterProductIcon.getDrawable();
        SpannableStringBuilder afterStationText = new SpannableStringBuilder();
        // The journey must also be a JourneySection for the ProductIcon constructor, otherwise the
        // cast fails.
        ProductIcon associatedProductIcon = new ProductIcon(activityContext.context, (JourneySection) associatedJourneySection);

        String signetText = associatedJourneySection.getIcon().getShortName();
        ProductSpan span = new ProductSpan(activityContext.context, associatedProductIcon.getColor(), associatedProductIcon.getProductCode(), associatedProductIcon.getIconResId(), associatedProductIcon.getName(), AppConfig.current.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false));
        // SPAN_EXCLUSIVE_EXCLUSIVE makes the product span cover only the signet text, so the
        // departure-time text appended next is not drawn as part of the signet.
        afterStationText.append(signetText, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afterStationText.append(activityContext.context.getString(R.string.haf_kids_navigate_afterstation_product_text, TextFormat.timeOrPlaceholder(activityContext.context, associatedJourneySection.getDepartureStop().getDepartureTime(), true)));
        detail = afterStationText;

        // A duration of -1 is shown as 0, while any other value such as 7 is passed unchanged.
        // Html.fromHtml turns markup in the string resource into styled spans.
        liveText.setValue(Html.fromHtml(activityContext.context.getString(R.string.haf_kids_navigate_additional_duration, individualSection.getDuration() == -1 ? 0 : individualSection.getDuration())));
    }
}
