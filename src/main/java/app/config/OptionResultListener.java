/*
 * Takes the location search's result for a via field of the options screen and hands the decoded
 * location, with the slot id it came back with, to the screen's via handler.
 */
package app.config;

import android.os.Bundle;

import app.connection.details.ConnectionOptionsFragment;
import app.scope.FragmentResultListener;

import de.talnolor.data.Location;

/** Takes a via picked in the location search into the options of the request. */
public final class OptionResultListener implements FragmentResultListener {
    public final ConnectionOptionsFragment fragment;

    public OptionResultListener(ConnectionOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        Location location = Location.createLocation(result.getString("LocationSearch.ResultLocation"));
        // A location that cannot be created, or a screen without a via handler, drops the result.
        if (location != null && fragment.viaHandler != null) {
            fragment.viaHandler.setLocation(result.getInt("LocationSearch.ResultId"), location);
        }
    }
}
