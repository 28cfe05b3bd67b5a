package app.config;

import android.os.Bundle;

import app.scope.FragmentResultListener;

import app.screens.SettingsFragment;

import de.talnolor.app.AppSettings;
import de.talnolor.data.Location;

/**
 * Stores the location the search hands back for the take-me-home row; the settings screen shows
 * it when it comes back.
 */
public class TakeMeHomeResultListener implements FragmentResultListener {

    public final SettingsFragment.TakeMeHomeItem item;

    public TakeMeHomeResultListener(SettingsFragment.TakeMeHomeItem item) {
        this.item = item;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        Location location = Location.createLocation("", result.getString("LocationSearch.ResultLocation"));
        if (location != null) {
            AppSettings.getInstance().setTakeMeHomeLocation(location);
        }
    }
}
