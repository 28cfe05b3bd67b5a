package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.Location;

/**
 * The location search for a free text from elsewhere (a calendar entry's place, argument
 * "LocationVerify.Location"): it starts with that text, and the picked match goes back like any
 * search result.
 */
public class LocationVerifyFragment extends LocationSearchScreen {
    /** The screen's content, cleared when an error dialog takes its place. */
    public ViewGroup contentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Location location = getArguments() != null ? Location.createLocation(getArguments().getString("LocationVerify.Location")) : null;
        if (location != null) {
            params.text = location.getName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        return contentContainer;
    }
}
