package app.mapsheet;

import app.sheetstate.SheetState;

/**
 * A sheet over the map with its own state.
 */
public class MapSheet {
    public final SheetState state = new SheetState();
}
