package de.talnolor.home.view;

import android.content.Context;

import app.config.AppEnvironment;
import app.config.SearchHandler;

/**
 * The one-field search module of the home screen (shows its caption).
 */
public class HomeModuleOneFieldSearchView extends HomeModuleView {

    public AppEnvironment environment;
    public SearchHandler searchHandler;

    public HomeModuleOneFieldSearchView(Context context) {
        super(context);
    }
}
