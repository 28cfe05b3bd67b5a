/*
 * Builds the list entry for a walk that belongs to no transport product. Both the title and the
 * detail are the arrival location name, and the live text is the walking duration, with -1 shown
 * as 0. The context comes from the provider, which must be a ContextHolder.
 */
package app.pelvevel;

import android.text.Html;

import de.talnolor.common.R;

import app.api.IndividualSection;

import app.format.LocationIcons;

import app.navigate.ContextHolder;

import app.provider.ContextProvider;

/**
 * implementation for a list item which describes a walk not belonging to any transport product
 */
public class KidsWalkNavigationItem extends PelveVelItem {

    public KidsWalkNavigationItem(IndividualSection individualSection, LocationIcons locationIcon, ContextProvider contextProvider) {
        super();
        icon = locationIcon.getIcon();
        ContextHolder contextHolder = (ContextHolder) contextProvider;
        subtitle = contextHolder.context.getText(R.string.haf_kids_navigate_walk_to);
        title = individualSection.getArrivalStop().getLocation().getName();
        detail = individualSection.getArrivalStop().getLocation().getName();
        // Html.fromHtml turns markup in the duration string resource into styled text.
        liveText.setValue(Html.fromHtml(contextHolder.context.getString(R.string.haf_kids_navigate_additional_duration, individualSection.getDuration() == -1 ? 0 : individualSection.getDuration())));
    }
}
