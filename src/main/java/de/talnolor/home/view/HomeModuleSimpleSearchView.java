package de.talnolor.home.view;

import android.content.Context;

import app.config.AppEnvironment;
import homescreen.HomeScreenFragment;

/**
 * The simple search module of the home screen (shows its caption).
 */
public class HomeModuleSimpleSearchView extends HomeModuleView {

    public AppEnvironment environment;
    public HomeScreenFragment homeScreen;

    public HomeModuleSimpleSearchView(Context context) {
        super(context);
    }
}
