package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.Connection;
import app.api.ConnectionList;
import app.api.ConnectionUtils;
import app.format.TextFormat;
import app.format.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.Stop;

/**
 * One connection in a list: departure and arrival time, duration and changes.
 */
public class ConnectionView extends LinearLayout {
    public Connection connection;
    public ConnectionList connectionList;
    public boolean updating;
    public boolean walkInfoVisible = true;

    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the connection. The list it belongs to, its index, and the optional arguments
     * (tracking name, extras) are kept for the view's actions.
     */
    public void setConnection(ConnectionList list, Connection connection, int index, int selectedIndex, boolean compact, boolean header,
                              Object extras, String trackingName, Object listener) {
        this.connectionList = list;
        this.connection = connection;
        Stop departure = connection.getDepartureStop();
        Stop arrival = connection.getArrivalStop();
        ViewUtils.setText((TextView) findViewById(R.id.text_connection_times),
                TextFormat.timeOrPlaceholder(getContext(), departure.getDepartureTime(), true) + " - "
                        + TextFormat.timeOrPlaceholder(getContext(), arrival.getArrivalTime(), true));
        ViewUtils.setText((TextView) findViewById(R.id.text_connection_duration), TextFormat.formatMinutes(getContext(), ConnectionUtils.toMinutes(connection.getDuration())));
        ViewUtils.setText((TextView) findViewById(R.id.text_connection_changes),
                getResources().getQuantityString(R.plurals.haf_changes, connection.getCrossingCount(), connection.getCrossingCount()));
    }

    /** Shows the connection alone, as the head of its tariff overview. */
    public void setConnection(app.connectionservice.JourneyRequest request, Connection connection) {
        setConnection(null, connection, 0, -1, false, true, request, null, null);
    }

    /** The number of lines kept for the travel infos. */
    public int travelInfosFixLinesCount;

    public void setTravelInfosFixLinesCount(int count) {
        travelInfosFixLinesCount = count;
    }

    public void setWalkInfoVisible(boolean visible) {
        walkInfoVisible = visible;
    }

    /** While updating, the view takes no clicks. */
    public void setUpdating(boolean updating) {
        this.updating = updating;
        setEnabled(!updating);
    }
}
