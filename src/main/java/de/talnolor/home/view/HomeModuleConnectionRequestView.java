package de.talnolor.home.view;

import android.content.Context;

import homescreen.HomeScreenFragment;

/**
 * The connection request module of the home screen (shows its caption).
 */
public class HomeModuleConnectionRequestView extends HomeModuleView {

    public HomeScreenFragment homeScreen;

    public HomeModuleConnectionRequestView(Context context) {
        super(context);
    }
}
