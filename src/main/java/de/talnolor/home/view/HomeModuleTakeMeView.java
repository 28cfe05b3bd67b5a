package de.talnolor.home.view;

import android.content.Context;

import app.config.AppEnvironment;
import homescreen.HomeScreenFragment;

import de.talnolor.ui.takemethere.view.TakeMeThereView;

/**
 * The take-me-there module of the home screen: the stored destinations, one tap starts the trip.
 */
public class HomeModuleTakeMeView extends HomeModuleView {

    public AppEnvironment environment;
    public HomeScreenFragment homeScreen;
    public final TakeMeThereView takeMeView;

    public HomeModuleTakeMeView(Context context) {
        super(context);
        takeMeView = new TakeMeThereView(context, null);
        addView(takeMeView);
    }
}
