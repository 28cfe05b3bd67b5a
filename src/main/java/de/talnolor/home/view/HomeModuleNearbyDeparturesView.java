package de.talnolor.home.view;

import android.content.Context;

import app.config.AppEnvironment;
import homescreen.HomeScreenFragment;

/**
 * The nearby departures module of the home screen (shows its caption; no departures on the home
 * screen yet).
 */
public class HomeModuleNearbyDeparturesView extends HomeModuleView {

    public AppEnvironment environment;
    public HomeScreenFragment homeScreen;

    public HomeModuleNearbyDeparturesView(Context context) {
        super(context);
    }

    /** Shows the module's content again: it has only its caption, so there is nothing to load. */
    public void updateContent() {
    }
}
