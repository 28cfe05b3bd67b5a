/*
 * Holds the Android Context that station-table items use to format text.
 */
package stationtable;

import android.content.Context;

public class StationTableContext {

    public final Context context;

    public StationTableContext(Context context) {
        this.context = context;
    }
}
