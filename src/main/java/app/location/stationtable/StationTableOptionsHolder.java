/*
 * Keeps the station table options source so that this object can serve as the options callback of
 * the station table overview.
 */
package app.location.stationtable;

import app.options.StationTableOptionsSource;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class StationTableOptionsHolder
  implements StationTableOverviewOptions.OptionsCallback
{
  public final StationTableOptionsSource options;
    
  public StationTableOptionsHolder(LocationScreen caller, StationTableOptionsSource options) {
    this.options = options;
  }
}
