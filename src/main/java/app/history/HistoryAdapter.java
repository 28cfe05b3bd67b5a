package app.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.api.Connection;
import app.connectionservice.JourneyRequest;
import app.favorites.StoreResult;
import app.request.RequestParams;
import de.talnolor.data.Location;

/**
 * The entries of a history or favourites list (stored requests, locations, connections); a tap
 * on an entry goes to the list's OnItemClickListener.
 */
public class HistoryAdapter<T> extends BaseAdapter {

    /** Opens what a tapped entry points at. */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, StoreResult<T> result);
    }

    public final List<StoreResult<T>> items = new ArrayList<>();
    public final OnItemClickListener<T> listener;

    public HistoryAdapter(List<StoreResult<T>> items, OnItemClickListener<T> listener) {
        this.items.addAll(items);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StoreResult<T> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final StoreResult<T> item = items.get(position);
        view.setText(label(item.getData()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, item);
            }
        });
        return view;
    }

    /**
     * A location by its name, a connection request or a connection by its start and destination, a station board
     * request by its station, anything else as it reads.
     */
    public static String label(Object data) {
        if (data instanceof Location) {
            return ((Location) data).getName();
        }
        if (data instanceof JourneyRequest) {
            JourneyRequest request = (JourneyRequest) data;
            return (request.startLocation == null ? "" : request.startLocation.getName())
                    + " - " + (request.target == null ? "" : request.target.getName());
        }
        if (data instanceof Connection) {
            Connection connection = (Connection) data;
            return connection.getDepartureStop().getLocation().getName() + " - " + connection.getArrivalStop().getLocation().getName();
        }
        if (data instanceof RequestParams && ((RequestParams) data).startLocation != null) {
            return ((RequestParams) data).startLocation.getName();
        }
        return String.valueOf(data);
    }
}
