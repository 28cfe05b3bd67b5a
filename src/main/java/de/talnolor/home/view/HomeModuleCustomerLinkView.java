package de.talnolor.home.view;

import android.content.Context;

import app.config.AppEnvironment;

/**
 * The customer link module of the home screen (shows its caption).
 */
public class HomeModuleCustomerLinkView extends HomeModuleView {

    public AppEnvironment environment;

    public HomeModuleCustomerLinkView(Context context) {
        super(context);
    }
}
