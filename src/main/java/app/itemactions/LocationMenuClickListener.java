/*
 * Shows a popup menu anchored to the clicked history or favorite location entry. Its items are
 * handled by a GoogleMapActionHandler that receives this listener and the location.
 */
package app.itemactions;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import app.googlemap.GoogleMapActionHandler;
import app.state.ScreenState;
import app.widget.AnchoredPopupMenu;

import de.talnolor.android.R;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.Location;

public class LocationMenuClickListener extends LocationClickListener {

    public final Activity activity;
    public final ScreenNavigator navigator;
    public final ScreenState state;

    public LocationMenuClickListener(Activity activity, ScreenNavigator navigator, ScreenState state) {
        this.activity = activity;
        this.navigator = navigator;
        this.state = state;
    }

    @Override
    public void handleLocation(View view, Location location) {
        AnchoredPopupMenu popupMenu = new AnchoredPopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.haf_history_location_select_menu, popupMenu.menu);

        // the departure/arrival entry is only offered for locations of type 1
        MenuItem showDepartureMenuItem = popupMenu.menu.findItem(de.talnolor.common.R.id.menu_show_departure_arrival);
        // The null check covers a menu without this item; for example, a location of type 2 hides
        // it, while type 1 leaves it visible.
        if (showDepartureMenuItem != null && location.getType() != 1) {
            showDepartureMenuItem.setVisible(false);
        }

        // The handler is set before show, so it is already in place when an item is chosen.
        popupMenu.menuItemClickListener = new GoogleMapActionHandler(this, location);
        popupMenu.show();
    }
}
