/*
 * Looks navigation entries up by tag with a linear scan over a fixed array of the stack
 * singletons.
 */
package de.talnolor.app.menu;

import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.app.menu.navigationactions.Home;
import de.talnolor.app.menu.navigationactions.MyTrain;
import de.talnolor.app.menu.navigationactions.NetworkMaps;
import de.talnolor.app.menu.navigationactions.News;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.menu.navigationactions.Settings;
import de.talnolor.app.menu.navigationactions.StationTable;

/**
 * Finds a navigation action by its tag.
 */
public final class NavigationActionProvider {

    /**
     * Array order is scan order, so if two entries shared a tag the earlier one would win; the
     * tags defined in NavigationActions.kt are all distinct.
     */
    public static final NavigationAction[] ACTIONS = {
            Home.INSTANCE, ConnectionSearch.INSTANCE, StationTable.INSTANCE, CombinedConnectionDeparture.INSTANCE,
            MyTrain.INSTANCE, News.INSTANCE, Push.INSTANCE, NetworkMaps.INSTANCE, Settings.INSTANCE};

    private NavigationActionProvider() {
    }

    /** Returns null for an unknown tag. */
    public static NavigationAction getAction(String tag) {
        for (NavigationAction action : ACTIONS) {
            // Calling equals on the entry's tag means a null argument matches nothing and reaches
            // the null return instead of throwing.
            if (action.getTag().equals(tag)) {
                return action;
            }
        }
        return null;
    }
}
