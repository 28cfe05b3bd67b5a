/*
 * Supplies the start and target names of a JourneyRequest to the base header. setRequest stores
 * the request and calls refresh at once, so the texts follow each new request.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import app.connectionservice.JourneyRequest;

/**
 * The header of a connection request: its start and its target.
 */
public class ConnectionOverviewHeaderView extends ConnectionHeaderView {

    public JourneyRequest request;

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRequest(JourneyRequest request) {
        this.request = request;
        refresh();
    }

    @Override
    public String getFirstStopName() {
        // A null request or start location gives a null name.
        return request != null && request.startLocation != null ? request.startLocation.getName() : null;
    }

    @Override
    public String getLastStopName() {
        return request != null && request.target != null ? request.target.getName() : null;
    }

    @Override
    public String getDescription() {
        // The description is always null, so refresh puts null text in the description field.
        return null;
    }
}
