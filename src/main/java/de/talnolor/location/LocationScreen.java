package de.talnolor.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.DateTime;
import app.base.BaseScreen;
import app.request.RequestParams;

import de.talnolor.data.Location;

/**
 * The screen of a location (station board, arrivals or station info, see StationTableMode) at a
 * time. Created by LocationScreenFactory.
 */
public class LocationScreen extends BaseScreen {

    /** How the screen opens: the request it starts from (null for a new one) and its mode. */
    public static class Arguments {
        public final RequestParams request;
        public final StationTableMode mode;

        public Arguments(RequestParams request, StationTableMode mode) {
            this.request = request;
            this.mode = mode;
        }
    }

    public Arguments arguments;
    public Location location;
    public DateTime time;
    public View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (location != null) {
            setTitle(location.getName());
        }
        TextView view = new TextView(requireContext());
        view.setText(location == null ? null : location.getName());
        contentView = view;
        return view;
    }
}
