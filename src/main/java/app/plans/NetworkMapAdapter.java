/*
 * Lists network maps in a RecyclerView. The constructor takes the repository's current state,
 * filtered by NetworkMapListTransform for the plans key and offline flag; setItems replaces that
 * list later. A full bind sets the title and click handlers. bindDownloadState derives the state
 * text and button visibility from downloadSizes and the map. A bind with PAYLOAD_DOWNLOAD_STATE
 * reruns only that part, so progress can refresh rows without rebinding them. The adapter never
 * notifies on its own when downloadSizes is replaced, so whoever replaces it must notify the rows
 * concerned.
 */
package app.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.livemap.NetworkMap;
import app.repository.NetworkMapListTransform;
import app.repository.NetworkMapRepository;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Rows of the network map list: title and state (on the server, waiting, percent downloaded, on
 * the device). A tap on a row goes to itemClickListener, the delete button to deleteListener and
 * the cancel button of a queued or running download to cancelListener.
 */
public class NetworkMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Payload that rebinds only the download state of a row. */
    public static final Object PAYLOAD_DOWNLOAD_STATE = "download_state";

    public final Context context;
    /**
     * Replaced wholesale by setItems, which never stores null.
     */
    public List<NetworkMap> items = new ArrayList<>();
    /** Download percent by map id, for queued and running downloads. */
    public Map<String, Integer> downloadSizes = Collections.emptyMap();
    /**
     * Each listener is read at tap time, so it can be set after binding; a null listener ignores
     * the tap.
     */
    public ItemListener itemClickListener;
    public ItemListener deleteListener;
    public ItemListener cancelListener;

    public NetworkMapAdapter(Context context, String plansKey, boolean offlineOnly, int displayMode, int variant) {
        this.context = context;
        NetworkMapRepository repository = NetworkMapRepository.getInstance(context);
        // The first list comes from the repository's value at construction time, not from a later
        // update.
        this.items = new NetworkMapListTransform(repository, plansKey, offlineOnly).apply(repository.networkMapState.getValue());
    }

    public void setItems(List<NetworkMap> items) {
        // Null becomes an empty list, so getItemCount and binding never meet a null list.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout and therefore one view type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_network_map_item, parent, false);
        // The holder carries nothing extra; every bind looks up its views again through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NetworkMap map = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.text_network_map_title)).setText(map.getTitle(context));
        // Handlers are set again on each full bind and capture this position's map, because a
        // recycled view may have shown a different map.
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemAction(map);
            }
        });
        view.findViewById(R.id.button_network_map_delete).setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onItemAction(map);
            }
        });
        view.findViewById(R.id.button_network_map_cancel).setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onItemAction(map);
            }
        });
        bindDownloadState(view, map);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Any other payload, or none, falls back to a full bind.
        if (payloads.contains(PAYLOAD_DOWNLOAD_STATE)) {
            bindDownloadState(holder.itemView, items.get(position));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    public void bindDownloadState(View view, NetworkMap map) {
        // A map counts as queued or downloading only while its id is a key in downloadSizes; a
        // percent of 0 means queued but not yet started.
        Integer percent = downloadSizes.get(map.getId());
        TextView state = view.findViewById(R.id.text_network_map_state);
        if (percent != null) {
            // For example, 0 shows the waiting text and 42 shows the percent text filled with 42.
            state.setText(percent == 0 ? context.getString(R.string.haf_network_map_waiting)
                    : context.getString(R.string.haf_network_map_percent, percent));
        } else if (map.isDownloaded()) {
            state.setText(R.string.haf_network_map_downloaded);
        } else if (map.isOfflineCapable()) {
            // The size is divided by 1024 and rounded up: 1500 gives 2, 1024 gives 1 and 0 gives
            // 0.
            state.setText(context.getString(R.string.haf_network_map_size, (map.getSize() + 1023) / 1024));
        } else {
            state.setText(R.string.haf_network_map_online);
        }
        // Cancel shows only while a download is in progress. Delete shows only for a downloaded
        // map with no download in progress, so the two buttons never appear together.
        view.findViewById(R.id.button_network_map_cancel).setVisibility(percent != null ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.button_network_map_delete).setVisibility(percent == null && map.isDownloaded() ? View.VISIBLE : View.GONE);
    }

    /** An action on one map of the list. */
    public interface ItemListener {
        void onItemAction(NetworkMap networkMap);
    }
}
