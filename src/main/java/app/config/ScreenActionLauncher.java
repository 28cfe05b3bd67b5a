package app.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.Toast;

import app.connection.details.ConnectionRequestFragment;
import app.connectionservice.ConnectionService;
import app.connectionservice.JourneyRequest;

import de.talnolor.app.AppSettings;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;

/**
 * "Take me home": searches from the device's current position to the home address set in the
 * settings. Without a home address or a known position it says so and searches nothing.
 */
public final class ScreenActionLauncher {
    public final Context context;
    public final ScreenNavigation navigation;
    public final ConnectionRequestFragment screen;

    public ScreenActionLauncher(Context context, ScreenNavigation navigation, ConnectionRequestFragment screen) {
        this.context = context;
        this.navigation = navigation;
        this.screen = screen;
    }

    public void launch() {
        Location home = AppSettings.getInstance().getTakeMeHomeLocation();
        if (home == null) {
            Toast.makeText(context, R.string.haf_takemehome_no_address, Toast.LENGTH_LONG).show();
            return;
        }
        Location start = currentPosition(context);
        if (start == null) {
            Toast.makeText(context, R.string.haf_error_no_current_position, Toast.LENGTH_LONG).show();
            return;
        }
        ConnectionService.setRequest(new JourneyRequest(start, home, null));
        screen.search(0);
    }

    /** The device's position as a coordinate location, or null without permission or position. */
    public static Location currentPosition(Context context) {
        android.location.Location position = lastPosition(context);
        if (position == null) {
            return null;
        }
        Location location = new Location(context.getString(R.string.haf_current_position),
                (int) Math.round(position.getLongitude() * 1000000), (int) Math.round(position.getLatitude() * 1000000));
        location.setType(Location.TYP_COORDINATE);
        return location;
    }

    /** The last known position of the device, or null without permission or position. */
    public static android.location.Location lastPosition(Context context) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location best = null;
        for (String provider : manager.getProviders(true)) {
            android.location.Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
