/*
 * Turns a connection into a flat list of kids-navigation pages by walking its sections in order.
 * Every item is built with a few text and context helpers that are created once per call and
 * shared by all items. A ride section adds two items, the train item first. A walk section looks
 * one section ahead to choose its item. A section of any other type adds nothing.
 */
package app.data;

import android.content.Context;

import app.api.Connection;
import app.api.ExtendedJourney;
import app.api.IndividualSection;
import app.api.JourneySection;
import app.format.LineColors;
import app.format.LocationIcons;
import app.format.ProductIcon;
import app.navigate.ActivityContextHolder;
import app.navigate.ContextHolder;
import app.navigate.FrequencyTextBuilder;
import app.navigate.TimeTextHolder;
import app.pelvevel.KidsAlightNavigationItem;
import app.pelvevel.KidsRideNavigationItem;
import app.pelvevel.KidsTrainNavigationItem;
import app.pelvevel.KidsWalkNavigationItem;
import app.pelvevel.PelveVelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a connection for the kids navigation, one page each: a ride gives a board step and
 * a ride step; a walk gives a walk to the next ride's station, or a walk to its end when no ride
 * follows.
 */
public class NavigationData {

    public final Connection connection;
    /**
     * Filled only by the constructor, in section order. When every section is a ride or a walk, k
     * rides and w walks give 2k + w items.
     */
    public final List<PelveVelItem> items = new ArrayList<>();

    public NavigationData(Context context, Connection connection) {
        this.connection = connection;
        ContextHolder contextHolder = new ContextHolder(context);
        ActivityContextHolder activityHolder = new ActivityContextHolder(context);
        TimeTextHolder timeText = new TimeTextHolder(context);
        FrequencyTextBuilder frequencyText = new FrequencyTextBuilder(context);
        for (int i = 0; i < connection.getSectionCount(); i++) {
            JourneySection section = connection.getSection(i);
            if (section instanceof ExtendedJourney) {
                ExtendedJourney leg = (ExtendedJourney) section;
                items.add(new KidsTrainNavigationItem(leg, new ProductIcon(context, section), frequencyText));
                items.add(new KidsRideNavigationItem(leg, LineColors.forSection(context, section), timeText));
            } else if (section instanceof IndividualSection) {
                // For the last section, i + 1 equals the count, so next is null and the instanceof
                // test fails, which gives the walk-to-end item. Example: the sections walk, ride,
                // walk give alight, train, ride, walk.
                JourneySection next = i + 1 < connection.getSectionCount() ? connection.getSection(i + 1) : null;
                if (next instanceof ExtendedJourney) {
                    items.add(new KidsAlightNavigationItem((IndividualSection) section, (ExtendedJourney) next, new ProductIcon(context, next), activityHolder));
                } else {
                    // The icons for the walk's end come from the location of its arrival stop.
                    items.add(new KidsWalkNavigationItem((IndividualSection) section,
                            new LocationIcons(context, section.getArrivalStop().getLocation()), contextHolder));
                }
            }
        }
    }
}
