/*
 * Shows a list of push channels, one row per channel with its name and a delete button. Each bind
 * builds a fresh ChannelActions around this adapter. It then attaches a ChannelClickListener for
 * the bound channel to the delete button, so the click handling receives both the channel and the
 * adapter that lists it.
 */
package pushsubscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.emergencycontact.ChannelClickListener;
import app.notification.push.ChannelActions;
import app.notification.push.PushChannel;

import de.talnolor.android.R;

import java.util.List;

public class PushChannelAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Stored as passed in, not copied; the item count and bind positions read it directly.
     */
    public final List<PushChannel> channels;

    public PushChannelAdapter(Context context, List<PushChannel> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ChannelViewHolder.
        PushChannelAdapter.ChannelViewHolder holder = (PushChannelAdapter.ChannelViewHolder) viewHolder;
        PushChannel channel = channels.get(position);
        ChannelActions actions = new ChannelActions(context, this);
        holder.channelName.setText(channel.name);
        holder.deleteButton.setOnClickListener(new ChannelClickListener(actions, channel));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same channel entry layout; the viewType argument is ignored.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.haf_view_push_channel_entry, parent, false);

        return new PushChannelAdapter.ChannelViewHolder(view);
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final TextView channelName;
        public final ImageButton deleteButton;

        public ChannelViewHolder(View view) {
            super(view);
            channelName = view.findViewById(de.talnolor.common.R.id.text_push_channel_name);
            deleteButton = view.findViewById(de.talnolor.common.R.id.btn_push_delete_channel);
        }
    }
}
