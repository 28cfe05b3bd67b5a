package de.talnolor.home.view;

import android.content.Context;

/**
 * The tickets module of the home screen (shows its caption).
 */
public class HomeModuleEosTicketsView extends HomeModuleView {

    public HomeModuleEosTicketsView(Context context) {
        super(context);
    }
}
