package de.talnolor.home.view;

import android.content.Context;

import position.PositionProvider;

import de.talnolor.app.AppComponents;

/**
 * The map module of the home screen (shows its caption; no map view on the home screen yet).
 */
public class HomeModuleMapView extends HomeModuleView {

    public PositionProvider positionProvider;
    public AppComponents appComponents;

    public HomeModuleMapView(Context context) {
        super(context);
    }
}
