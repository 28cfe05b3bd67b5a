/*
 * Displays push messages in a diffing list and binds each message's icon, header, badge and text
 * into a row. The constructor supplies the item callback that compares old and new lists. One of
 * its methods matches messages by header, text and source timestamp; the other compares badge
 * visibility alone. Rows get a fresh ClickDispatcher on every bind, and the click listener is kept
 * in a public field.
 */
package pushsubscription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;

import java.util.Objects;

import app.emergencycontact.ClickDispatcher;
import app.format.ViewUtils;
import app.notification.push.PushMessage;

public class PushMessageAdapter extends ListAdapter {
    /**
     * Callback for a tapped message; the message arrives untyped as Object.
     */
    public interface MessageClickListener {
        void onItemClick(Object message);
    }

    public final MessageClickListener listener;

    public PushMessageAdapter(MessageClickListener listener) {
        super(new DiffUtil.ItemCallback() {
            // Both items are cast to PushMessage, so the list must hold only those. Two messages
            // match only when their headers are equal, both texts are non-null with equal string
            // forms, and their sources carry equal timestamps; a message with null text never
            // matches.
            @Override
            public boolean b(Object oldItem, Object newItem) {
                PushMessage first = (PushMessage) oldItem;
                PushMessage second = (PushMessage) newItem;
                return Objects.equals(first.header, second.header)
                        && first.text != null && second.text != null
                        && Objects.equals(first.text.toString(), second.text.toString())
                        && Objects.equals(first.source.getTimestamp(), second.source.getTimestamp());
            }

            // Only badge visibility is compared, so a changed icon or text alone counts as equal
            // here.
            @Override
            public boolean a(Object oldItem, Object newItem) {
                PushMessage first = (PushMessage) oldItem;
                PushMessage second = (PushMessage) newItem;
                return first.badgeVisible == second.badgeVisible;
            }
        });

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PushMessageAdapter.MessageViewHolder holder = (PushMessageAdapter.MessageViewHolder) viewHolder;
        // The item at this position is cast to PushMessage.
        PushMessage message = (PushMessage) d.f.get(position);
        holder.itemView.setOnClickListener(new ClickDispatcher(holder));

        // Views are null-checked because findViewById returns null when the inflated layout lacks
        // that id; the badge view goes straight to ViewUtils.
        if (holder.typeIcon != null) {
            holder.typeIcon.setImageDrawable(message.icon);
        }

        if (holder.headerText != null) {
            holder.headerText.setText(message.header);
        }

        ViewUtils.setVisibleIf(holder.badgeIcon, message.badgeVisible);

        if (holder.mainText != null) {
            holder.mainText.setText(message.text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.haf_view_push_message, parent, false);

        return new PushMessageAdapter.MessageViewHolder(view);
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView typeIcon;
        public final TextView headerText;
        public final ImageView badgeIcon;
        public final TextView mainText;

        public MessageViewHolder(View view) {
            super(view);

            typeIcon = view.findViewById(de.talnolor.common.R.id.image_push_msg_subscr_type);
            headerText = view.findViewById(de.talnolor.common.R.id.text_push_msg_header);
            badgeIcon = view.findViewById(de.talnolor.common.R.id.text_push_msg_badge);
            mainText = view.findViewById(de.talnolor.common.R.id.text_push_msg_main);
        }
    }
}
