package de.talnolor.home.view;

import android.content.Context;

import app.config.AppEnvironment;

/**
 * The active connection module of the home screen (shows its caption).
 */
public class HomeModuleActiveConnectionView extends HomeModuleView {

    public AppEnvironment environment;

    public HomeModuleActiveConnectionView(Context context) {
        super(context);
    }
}
