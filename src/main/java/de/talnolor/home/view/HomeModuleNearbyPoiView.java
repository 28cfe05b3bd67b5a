package de.talnolor.home.view;

import android.content.Context;

import app.config.MapCallbacks;
import position.PositionProvider;

import de.talnolor.app.AppComponents;

/**
 * The nearby points of interest module of the home screen (shows its caption; no points on the
 * home screen yet).
 */
public class HomeModuleNearbyPoiView extends HomeModuleView {

    public PositionProvider positionProvider;
    public MapCallbacks mapCallbacks;
    public AppComponents appComponents;
    public PoiListener poiListener;

    public HomeModuleNearbyPoiView(Context context) {
        super(context);
    }

    /** Told about the points of interest found near the position. */
    public class PoiListener {
    }
}
