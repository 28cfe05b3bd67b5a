/*
 * Applies results from screens opened by a LocationSearchScreen. Kind 0 reads a serialized
 * location and, when it can be rebuilt, hands it to onLocationSelected. Any other kind places the
 * recognized camera text into the search input.
 */
package app.screens;

import android.os.Bundle;

import app.scope.FragmentResultListener;
import de.talnolor.data.Location;

public final class SearchResultListener implements FragmentResultListener {
    public final int kind;
    public final LocationSearchScreen screen;

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        switch (kind) {
            case 0:
                {
                    LocationSearchScreen screen = this.screen;
                    Location location = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
                    // A location that cannot be rebuilt is ignored, so the search screen stays as
                    // it was.
                    if (location != null) {
                        screen.onLocationSelected(location);
                    }
                    return;
                }
            default:
                {
                    LocationSearchScreen screen = this.screen;
                    // A missing text gives "", which clears the input.
                    String text = bundle.getString("LocationCameraInputScreen.LocationResultText", "");
                    screen.searchInput.setText(text);
                    // Putting the cursor after the last character lets the user keep typing; with
                    // "Hbf" the selection is at 3.
                    screen.searchInput.setSelection(text.length());
                    return;
                }
        }
    }

    public SearchResultListener(LocationSearchScreen locationSearchScreen, int kind) {
        this.kind = kind;
        this.screen = locationSearchScreen;
    }
}
