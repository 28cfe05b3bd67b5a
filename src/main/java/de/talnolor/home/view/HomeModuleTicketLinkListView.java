package de.talnolor.home.view;

import android.content.Context;

import app.config.AppEnvironment;

/**
 * The ticket links module of the home screen (shows its caption).
 */
public class HomeModuleTicketLinkListView extends HomeModuleView {

    public AppEnvironment environment;

    public HomeModuleTicketLinkListView(Context context) {
        super(context);
    }
}
