/*
 * Flattens tariff groups and page messages into a list of typed items and shows each one with a
 * matching view holder. rebuildItems builds a fresh list and swaps it into items; it does not
 * notify the RecyclerView. Message blocks are built from the message mapping loader for a fixed
 * key and are added only when they have entries. getItemViewType passes each item's type to
 * onCreateViewHolder. onBindViewHolder casts every holder to BaseViewHolder, whose bind ignores
 * items of other kinds.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ConnectionMessage;
import app.api.Container;
import app.api.MessageSource;
import app.format.BindableHolder;
import listeners.MessageItemClickListener;
import app.journey.ui.CustomListAdapter;
import app.journey.ui.DataAdapter;
import app.journey.ui.WellaLinHeader;
import app.tariff.TariffActionClickListener;
import messages.MessageMappingLoader;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class TariffOverviewAdapter extends RecyclerView.Adapter {

    public final Context context;
    public List<Item> items = new ArrayList<>();
    /**
     * Passed in by the screen and may be null; OverviewListener declares no methods.
     */
    public OverviewListener listener;

    public TariffOverviewAdapter(Context context, OverviewListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends a message block for key only when messageSource is non-null and the block has at
     * least one entry; otherwise the list is left unchanged.
     */
    public final void addSectionItem(ArrayList<Item> items, MessageSource messageSource, String key) {
        DataAdapter messages = null;
        if (messageSource != null) {
            MessageMappingLoader loader = MessageMappingLoader.getInstance(context);
            messages = new WellaLinHeader<>(context, loader.containers.get(key), messageSource);
            if (messages.getEntryCount() <= 0) {
                messages = null;
            }
        }
        if (messages != null) {
            items.add(new MessagesItem(messages));
        }
    }

    public void rebuildItems(List<TariffUtils.TariffGroup> tariffGroups, List<ConnectionMessage> pageMessages) {
        // Wraps the page messages and groups as one Container, so the page-level header and footer
        // can read them.
        OverviewData pageData = new OverviewData(pageMessages, tariffGroups);
        // Order: page header; then for each group its caption if it has a title, group header, one
        // info box per option, group footer and a spacer; then page footer. Example: one titled
        // group with two options and no messages gives caption, two boxes, spacer.
        ArrayList<Item> items = new ArrayList<>();
        addSectionItem(items, pageData, "TariffOverviewHeader");
        for (TariffUtils.TariffGroup group : tariffGroups) {
            String caption = group.title;
            if (caption != null) {
                items.add(new CaptionItem(caption));
            }
            addSectionItem(items, group, "TariffOverviewGroupHeader");
            for (TariffUtils.TariffOption entry : group.options) {
                items.add(new GroupEntryItem(group, entry));
            }
            addSectionItem(items, group, "TariffOverviewGroupFooter");
            items.add(new SpacerItem());
        }
        addSectionItem(items, pageData, "TariffOverviewFooter");

        // The new list replaces the old one whole; items are never edited in place.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder viewHolder;
        switch (viewType) {
            case TYPE_CAPTION:
                View captionContainer = inflater.inflate(R.layout.haf_view_tariff_info_box_caption, parent, false);
                // The holder wraps the caption TextView inside the inflated container, not the
                // container itself.
                TextView captionText = captionContainer.findViewById(de.talnolor.common.R.id.caption_tariff_infobox_group);
                viewHolder = new CaptionViewHolder(captionText);
                break;
            case TYPE_INFO_BOX:
                View infoBoxContainer = inflater.inflate(R.layout.haf_tariff_info_box, parent, false);
                TariffInfoBoxView infoBox = infoBoxContainer.findViewById(de.talnolor.common.R.id.content_tariff_infobox_group);
                viewHolder = new InfoBoxViewHolder(infoBox);
                break;
            case TYPE_MESSAGES:
                View messagesContainer = inflater.inflate(R.layout.haf_tariff_messages, parent, false);
                viewHolder = new MessageListViewHolder(messagesContainer);
                break;
            case TYPE_SPACER:
                viewHolder = new BaseViewHolder(inflater.inflate(R.layout.haf_view_tariff_info_box_padding, parent, false));
                break;
            // Unknown types fall back to an info box.
            default:
                View infoBoxContainerDefault = inflater.inflate(R.layout.haf_tariff_info_box, parent, false);
                TariffInfoBoxView infoBoxDefault =
                        infoBoxContainerDefault.findViewById(de.talnolor.common.R.id.content_tariff_infobox_group);
                viewHolder = new InfoBoxViewHolder(infoBoxDefault);
                break;
        }

        return viewHolder;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder implements BindableHolder<Item> {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Does nothing; spacers use this holder as it is.
         */
        public void bind(Item data) {

        }
    }

    public class CaptionItem extends Item {
        public final String caption;

        public CaptionItem(String caption) {
            super(TYPE_CAPTION);
            this.caption = caption;
        }
    }

    public class GroupEntryItem extends Item {
        public final TariffUtils.TariffGroup group;
        public final TariffUtils.TariffOption entry;

        public GroupEntryItem(TariffUtils.TariffGroup group, TariffUtils.TariffOption entry) {
            super(TYPE_INFO_BOX);
            this.group = group;
            this.entry = entry;
        }
    }

    public class MessagesItem extends Item {
        public final CustomListAdapter messages;

        public MessagesItem(CustomListAdapter messages) {
            super(TYPE_MESSAGES);
            this.messages = messages;
        }
    }

    public class SpacerItem extends Item {
        public SpacerItem() {
            super(TYPE_SPACER);
        }
    }

    public static final class CaptionViewHolder extends BaseViewHolder {
        public TextView captionText;

        public CaptionViewHolder(TextView captionText) {
            super(captionText);
            this.captionText = captionText;
        }

        @Override
        public void bind(Item item) {
            if (item instanceof CaptionItem) {
                captionText.setText(((CaptionItem) item).caption);
            }
        }
    }

    public final class InfoBoxViewHolder extends BaseViewHolder {
        public TariffInfoBoxView infoBox;
        /** The adapter of this holder: its listener acts on a tapped box. */
        public final TariffOverviewAdapter adapter = TariffOverviewAdapter.this;

        public InfoBoxViewHolder(TariffInfoBoxView infoBox) {
            super(infoBox);
            this.infoBox = infoBox;
        }

        @Override
        public void bind(Item item) {
            if (item instanceof GroupEntryItem) {
                GroupEntryItem entryItem = (GroupEntryItem) item;
                TariffUtils.TariffGroup group = entryItem.group;
                TariffUtils.TariffOption entry = entryItem.entry;
                infoBox.setTariffInfoBox(entry);
                // Each bind sets a new click listener that carries this holder, the group and the
                // option shown.
                infoBox.setOnClickListener(new TariffActionClickListener(this, group, entry));
            }
        }
    }

    public static final class MessageListViewHolder extends BaseViewHolder {

        public CustomListView messageList;

        public MessageListViewHolder(View itemView) {
            super(itemView);
            messageList = itemView.findViewById(de.talnolor.common.R.id.message_list);
        }

        @Override
        public void bind(Item data) {
            if (!(data instanceof MessagesItem)) {
                return;
            }
            CustomListAdapter messages = ((MessagesItem) data).messages;
            messageList.setAdapter(messages);
            messageList.setOnItemClickListener(new MessageItemClickListener(messageList.getContext()));
        }
    }

    public class Item {
        public final int type;

        public Item(int type) {
            this.type = type;
        }
    }

    /**
     * Exposes the page messages by index, and the groups as items, to the page-level message
     * blocks.
     */
    public static class OverviewData implements Container {
        public final List<ConnectionMessage> messages;
        public final List<TariffUtils.TariffGroup> groups;

        public OverviewData(List<ConnectionMessage> messages, List<TariffUtils.TariffGroup> groups) {
            this.messages = messages;
            this.groups = groups;
        }

        @Override
        public List<? extends MessageSource> getItems() {
            return groups;
        }

        @Override
        public ConnectionMessage getMessage(int i) {
            return messages.get(i);
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }
    }

    /**
     * Values stored in Item.type and returned by getItemViewType.
     */
    private static final int TYPE_CAPTION = 0;
    private static final int TYPE_INFO_BOX = 1;
    private static final int TYPE_MESSAGES = 2;
    private static final int TYPE_SPACER = 3;

    public interface OverviewListener {
    }
}
