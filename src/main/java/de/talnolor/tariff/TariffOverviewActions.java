/*
 * Holds the activity, navigator, connection and request given to the overview adapter as its
 * listener; OverviewListener declares no methods, so the class only carries these four references.
 */
package de.talnolor.tariff;

import android.app.Activity;

import app.api.Connection;
import app.connectionservice.JourneyRequest;

public class TariffOverviewActions implements TariffOverviewAdapter.OverviewListener
{
    public final Activity activity;
    public final de.talnolor.app.Navigator appConfig;
    public final Connection tariffSet;
    public final JourneyRequest tariffSelection;

    public TariffOverviewActions(Activity activity, de.talnolor.app.Navigator appConfig, Connection tariffSet, JourneyRequest tariffSelection) {
        this.activity = activity;
        this.appConfig = appConfig;
        this.tariffSet = tariffSet;
        this.tariffSelection = tariffSelection;
    }
}
