package app.stationlist;

import app.base.BaseScreen;

/**
 * A list of stations.
 */
public class StationListFragment extends BaseScreen {
}
