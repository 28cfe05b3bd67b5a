/*
 * Turns a tariff list into a tree of nodes for a RecyclerView, then creates and binds a view
 * holder for each node type. The constructor picks the fare groups. Without details there are
 * none. In UNGROUPED mode all fares are merged into one group; otherwise the fares are used as
 * given. It then sets rootItem as root and calls buildItems. buildItems filters each fare's
 * products and wraps the survivors and their message blocks under a GroupItem. It then adds
 * box-level messages and a filter row, or a single error node, to the root. It reads filter,
 * emptyMessage and simpleLayout, so changes to those fields show only after it runs again.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ConnectionMessage;
import app.api.MessageSource;
import filter.TariffFilter;
import app.format.ViewUtils;
import listeners.MessageItemClickListener;
import tree.TreeClickDispatcher;
import app.journey.ui.CustomListAdapter;
import app.journey.ui.DataAdapter;
import app.journey.ui.WellaLinHeader;
import app.journey.ui.TreeAdapter;
import messages.MessageMappingLoader;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * List adapter to display tariff details.
 */
public class TariffListAdapter extends TreeAdapter {

    /**
     * View type codes stored in each TreeNode. onCreateViewHolder maps each one to a layout, and
     * type 0, used by rootItem, falls to the blank-view default branch.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_FOOTER = 3;
    private static final int TYPE_TARIFF = 4;
    private static final int TYPE_TEXT_HEADER = 5;
    private static final int TYPE_SPACER = 6;
    private static final int TYPE_FILTERS = 7;
    private static final int TYPE_ERROR = 8;

    public final Context context;

    /**
     * Fare groups whose products become the group nodes. In UNGROUPED mode this is a one-element
     * list holding a merged fare; without details it is an empty list.
     */
    public final List<TariffUtils.TariffFare> groups;

    /**
     * Invisible root of the node tree with view type 0; buildItems replaces its children on each
     * run.
     */
    public final TreeNode rootItem = new TreeNode(0, null);

    public final MessageSource headerProvider;

    /**
     * When false, addHeaderOrFooter adds no message blocks at all, for boxes and fare groups
     * alike.
     */
    public final boolean headersEnabled;

    public final boolean autoExpandFirst;

    public final boolean expandable;

    public final TariffEntryView.TariffClickListener clickListener;

    public final LayoutInflater inflater;

    /**
     * Optional product filter. When non-null, buildItems hides non-matching products and puts a
     * TYPE_FILTERS row first in the root.
     */
    public TariffFilter filter;

    /**
     * Text for the error node shown when no group keeps any product. It is read only when
     * buildItems runs, and ErrorViewHolder falls back to a default no-results string when it is
     * null.
     */
    public String emptyMessage;

    /**
     * Copied from the global layout mode in the constructor. It decides whether fare descriptions
     * become remark rows (full layout) or are shown in the group caption (simple layout).
     */
    public boolean simpleLayout;

    /**
     * True after buildItems when at least one group kept a product; false when the root holds only
     * the error node.
     */
    public boolean hasItems;

    /**
     * Initializes the adapter.
     *
     * @param context            context
     * @param tariffDetails      details to display
     * @param headerProvider     message source for the box header and footer elements
     * @param headersEnabled     whether header and footer elements should be displayed
     * @param filter             optional filter
     * @param clickListener      click handler
     * @param listMode           expandability mode
     */
    public TariffListAdapter(Context context, @Nullable TariffUtils.TariffList tariffDetails, MessageSource headerProvider, boolean headersEnabled, @Nullable TariffFilter filter, TariffEntryView.TariffClickListener clickListener, MainConfig.TariffListMode listMode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Without details there are no groups, so buildItems produces only the error node.
        if (tariffDetails == null) {
            groups = new ArrayList<>();
        } else if (listMode == MainConfig.TariffListMode.UNGROUPED) {
            // Merges the products and messages of every fare, in fare order, into one new fare
            // built with null for its other constructor arguments.
            List<TariffUtils.TariffProduct> products = new ArrayList<>();
            List<ConnectionMessage> messages = new ArrayList<>();
            for (TariffUtils.TariffFare currentFare : tariffDetails.fares) {
                products.addAll(currentFare.products);
                for (int i = 0; i < currentFare.getMessageCount(); i++) {
                    messages.add(currentFare.getMessage(i));
                }
            }
            groups = Collections.singletonList(new TariffUtils.TariffFare(null, null, products, null, messages));
        } else {
            groups = tariffDetails.fares;
        }
        this.headerProvider = headerProvider;
        this.headersEnabled = headersEnabled;
        this.filter = filter;
        this.clickListener = clickListener;
        // AUTO_EXPAND_FIRST implies expandable, so that mode also gets expand indicators and click
        // handling. Any mode other than these two makes groups non-expandable, and buildItems then
        // expands all of them.
        autoExpandFirst = (listMode == MainConfig.TariffListMode.AUTO_EXPAND_FIRST);
        expandable = (listMode == MainConfig.TariffListMode.EXPANDABLE) || autoExpandFirst;
        simpleLayout = (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE);
        // buildItems attaches every node under rootItem, which is registered here as the tree root
        // first.
        setRoot(rootItem, false);
        buildItems();
    }

    @Override
    public boolean areItemsTheSame(@NonNull TreeNode oldItemData, @NonNull TreeNode newItemData) {
        // Error nodes match only when equal. Group nodes match when their expanded flags agree, so
        // toggling a group reports a different item. Every other pair is treated as the same item.
        int itemViewType = oldItemData.viewType;
        if (itemViewType == TYPE_ERROR) {
            return oldItemData.equals(newItemData);
        } else if (oldItemData instanceof GroupItem) {
            return oldItemData.expanded == newItemData.expanded;
        }
        return true;
    }

    @Override
    public boolean areContentsTheSame(@NonNull TreeNode oldItemData, @NonNull TreeNode newItemData) {
        // Compares by identity, then by view type. Filter and error rows always match. Other nodes
        // match only when their parents match, recursively up to the root, and both are
        // IndexedItems with the same index. A TextHeaderItem is not indexed, so it matches only
        // itself. Example: a rebuilt product node at index 2 in fare group 1 equals the old node
        // at index 2 in group 1, even though the objects are new.
        if (oldItemData == newItemData) {
            return true;
        }
        if (oldItemData.viewType != newItemData.viewType) {
            return false;
        }
        if (oldItemData.viewType == TYPE_FILTERS || oldItemData.viewType == TYPE_ERROR) {
            return true;
        }
        if (oldItemData.parent != null && !areContentsTheSame(oldItemData.parent, newItemData.parent)) {
            return false;
        }
        if (!(oldItemData instanceof IndexedItem) || !(newItemData instanceof IndexedItem)) {
            return false;
        }
        return ((IndexedItem) oldItemData).index == ((IndexedItem) newItemData).index;
    }

    /**
     * Adds element, if available.
     *
     * @param items  item list
     * @param source message provider
     * @param key    the optional message mapping key
     * @param index  0 inserts the element at the start, any other value appends it
     * @param grouped if true, a separate layout will be used.
     */
    public final void addHeaderOrFooter(List<TreeNode> items, MessageSource source, String key, int index, boolean grouped) {
        // Builds a message block from the mapping container for key plus the source's messages.
        // The block is dropped when headers are disabled, the source is null or the block has no
        // entries.
        DataAdapter header = null;
        if (headersEnabled && source != null) {
            MessageMappingLoader loader = MessageMappingLoader.getInstance(context);
            header = new WellaLinHeader<>(context, loader.containers.get(key), source);
            if (header.getEntryCount() <= 0) {
                header = null;
            }
        }
        if (header == null) {
            return;
        }
        int position;
        // Index 0 inserts before the existing entries, while 1 and 2 both append. The value passed
        // also becomes the node's index, which areContentsTheSame compares.
        if (index == 0) {
            position = 0;
        } else {
            position = items.size();
        }
        items.add(position, new MessagesItem(header, index, grouped));
    }

    /**
     * Builds the item tree.
     */
    public void buildItems() {
        List<TreeNode> rootChildren = new LinkedList<>();
        boolean first = true;

        for (int i = 0, n = groups.size(); i < n; i++) {
            TariffUtils.TariffFare fare = groups.get(i);
            LinkedList<TreeNode> groupChildren = new LinkedList<>();
            List<TariffUtils.TariffProduct> products = fare.products;

            // j is the index in the unfiltered product list, so a product keeps the same
            // TariffItem index whatever the filter hides.
            for (int j = 0; j < products.size(); j++) {
                if (filter != null) {
                    // a product is hidden if it has values for a selected key but not the selected value
                    TariffUtils.TariffProduct product = products.get(j);
                    boolean matches = true;
                    // Example: with selection {zone=B}, a product whose zone values are [A, C] is
                    // skipped. A product with [B], or with no or empty zone values, stays.
                    for (Map.Entry<String, String> entry : filter.selection.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        List<String> values = product.attributes.get(key);
                        if (values != null && !values.isEmpty() && !values.contains(value)) {
                            matches = false;
                            break;
                        }
                    }
                    if (!matches) {
                        continue;
                    }
                }
                groupChildren.add(new TariffItem(products.get(j), j));
            }

            if (!groupChildren.isEmpty()) {
                String caption = null;
                // In the simple layout the description is shown by the group caption instead, so
                // no remark row is added.
                if (!simpleLayout) {
                    caption = fare.description;
                }
                //show caption if available
                if (caption != null) {
                    groupChildren.add(0, new TextHeaderItem(caption));
                }
                // Both blocks are inserted at 0 or appended, so the fare header ends up before the
                // remark row and the footer after the last product. grouped=true gives both blocks
                // TYPE_FOOTER and the group message layout.
                addHeaderOrFooter(groupChildren, fare, "TariffDetailsFareSetHeader", 0, true);
                addHeaderOrFooter(groupChildren, fare, "TariffDetailsFareSetFooter", 1, true);
            }

            // A fare with no product left after filtering gets no group node and no spacer, so it
            // disappears from the list.
            if (!groupChildren.isEmpty()) {
                // The group index i is the fare's position in groups and also counts skipped
                // fares, so indexes stay stable when filtering hides whole groups.
                TreeNode group = new GroupItem(fare, i);
                group.setChildren(groupChildren);
                // Example in EXPANDABLE mode: a group named X starts collapsed, while a group with
                // an empty or null name starts expanded. In AUTO_EXPAND_FIRST the first shown
                // group also starts expanded. In the remaining modes every group starts expanded.
                group.setExpanded((first && autoExpandFirst) || !expandable || TextUtils.isEmpty(fare.name));
                rootChildren.add(group);
                // Each group is followed by a spacer node carrying the same index.
                rootChildren.add(new FooterItem(i));
                first = false;
            }
        }

        hasItems = !rootChildren.isEmpty();
        // With nothing to show, the root holds only the error node, with no box messages and no
        // filter row.
        if (!hasItems) {
            rootChildren.add(new TreeNode(TYPE_ERROR, emptyMessage));
        } else {
            // Resulting root order: filter row, box header, each group with its spacer, box
            // footer, then the details footer, with absent blocks left out.
            addHeaderOrFooter(rootChildren, headerProvider, "TariffDetailsBoxHeader", 0, false);
            addHeaderOrFooter(rootChildren, headerProvider, "TariffDetailsBoxFooter", 1, false);
            addHeaderOrFooter(rootChildren, headerProvider, "TariffDetailsFooter", 2, false);
            if (filter != null) {
                // Inserted at 0 after the box header was placed there, so the filter row comes
                // first.
                rootChildren.add(0, new TreeNode(TYPE_FILTERS, null));
            }
        }

        rootItem.setChildren(rootChildren);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        // With no item animator, changes from expanding, collapsing and rebuilding are applied
        // without animation.
        rv.setItemAnimator(null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NodeViewHolder holder;
        switch (viewType) {
            case TYPE_ERROR:
                View errorLayout = inflater.inflate(R.layout.haf_view_tariff_list_no_results, parent, false);
                holder = new ErrorViewHolder(errorLayout);
                break;
            // Type 0 (the root) and any unknown type get an empty plain View.
            case 0:
            default:
                View blankLayout = new View(context);
                holder = new NodeViewHolder(blankLayout);
                break;
            case TYPE_FILTERS:
                View filterLayout = inflater.inflate(R.layout.haf_view_tariff_list_header, parent, false);
                holder = new NodeViewHolder(filterLayout);
                break;
            case TYPE_SPACER:
                int paddingLayout;
                // The layout mode is read from the global config here, when the holder is created,
                // not from simpleLayout.
                if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
                    paddingLayout = R.layout.haf_view_tariff_padding_simple;
                } else {
                    paddingLayout = R.layout.haf_view_tariff_padding;
                }
                View spacer = inflater.inflate(paddingLayout, parent, false);
                holder = new NodeViewHolder(spacer);
                break;
            case TYPE_TEXT_HEADER:
                View remarkContainer = inflater.inflate(R.layout.haf_view_tariff_remark_text_view, parent, false);
                holder = new RemarkViewHolder(remarkContainer);
                break;
            case TYPE_HEADER:
            // TYPE_HEADER comes from box-level blocks and uses the plain message layout.
            // TYPE_FOOTER comes from fare-level blocks, headers and footers alike, and uses the
            // group layout for the current layout mode.
            case TYPE_FOOTER:
                int messageLayout;
                if (viewType == TYPE_HEADER) {
                    messageLayout = R.layout.haf_tariff_messages;
                } else {
                    if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
                        messageLayout = R.layout.haf_tariff_group_messages_simple;
                    } else {
                        messageLayout = R.layout.haf_tariff_group_messages;
                    }
                }
                View messagesLayout = inflater.inflate(messageLayout, parent, false);
                holder = new MessagesViewHolder(messagesLayout);
                break;
            case TYPE_GROUP:
                TariffCaptionView captionView = new TariffCaptionView(context);
                holder = new GroupViewHolder(captionView);
                break;
            case TYPE_TARIFF:
                FrameLayout entryView;
                // TariffViewHolder casts its view to TariffEntryView, so the simple entry view
                // must be one as well.
                if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
                    entryView = new SimpleTariffEntryView(context);
                } else {
                    entryView = new TariffEntryView(context);
                    entryView.setBackgroundColor(context.getColor(
                            de.talnolor.common.R.color.haf_tariff_frame_background));
                }

                holder = new TariffViewHolder(entryView);
                break;
        }

        return holder;
    }

    /**
     * Message holder.
     */
    public class MessagesViewHolder extends NodeViewHolder {
        public CustomListView messageList;

        public MessagesViewHolder(View itemView) {
            super(itemView);
            messageList = itemView.findViewById(de.talnolor.common.R.id.message_list);
        }

        @Override
        public void bind(@NonNull TreeNode dataItem) {
            if (!(dataItem instanceof MessagesItem)) {
                return;
            }
            // The item's data is the message block built in addHeaderOrFooter; it becomes the
            // list's adapter, and taps on its entries go to a MessageItemClickListener.
            CustomListAdapter messages = (CustomListAdapter) ((MessagesItem) dataItem).data;
            messageList.setAdapter(messages);
            messageList.setOnItemClickListener(new MessageItemClickListener(context));
        }
    }

    /**
     * Group holder.
     */
    public class GroupViewHolder extends NodeViewHolder {

        public static final int DEFAULT_INDEX = 0;

        public TariffCaptionView captionView;
        public ImageView expandIndicator;

        public GroupViewHolder(View itemView) {
            super(itemView);
            captionView = (TariffCaptionView) itemView;
            expandIndicator = itemView.findViewById(de.talnolor.common.R.id.image_tariffgroup_expand_indicator);
        }

        /**
         * Updates the expansion indicator and description text.
         */
        public final void updateExpandIndicator(ImageView indicator, boolean expanded) {
            // Returns at once when the caption view has no indicator image.
            if (indicator == null) {
                return;
            }

            indicator.setVisibility(View.VISIBLE);
            // Expanded shows the collapse icon with the hide description; collapsed shows the
            // expand icon with the show description.
            indicator.setContentDescription(expanded
                    ? indicator.getContext().getString(de.talnolor.common.R.string.haf_descr_information_hide)
                    : indicator.getContext().getString(de.talnolor.common.R.string.haf_descr_information_show));
            indicator.setImageResource(expanded
                    ? R.drawable.haf_ic_collapse
                    : de.talnolor.common.R.drawable.haf_ic_expand);
        }

        @Override
        public void bind(@NonNull TreeNode dataItem) {
            if (!(dataItem instanceof GroupItem)) {
                return;
            }
            TariffUtils.TariffFare group = (TariffUtils.TariffFare) ((GroupItem) dataItem).data;
            captionView.setCaptionText(group.name);
            captionView.setIcon(group.iconName);
            // The simple layout puts the fare description into the caption view, because
            // buildItems added no remark row, and forces both text views visible.
            if (simpleLayout) {
                //use the description text to show the caption
                captionView.setTextDescription(group.description);
                ViewUtils.setVisible(captionView.captionTextView, true);
                ViewUtils.setVisible(captionView.descriptionTextView, true);
            }
            // Only expandable lists get the indicator and a TreeClickDispatcher built with this
            // holder; non-expandable lists set neither here.
            if (expandable) {
                updateExpandIndicator(expandIndicator, dataItem.expanded);
                captionView.setOnClickListener(new TreeClickDispatcher(this));
            }
            captionView.setMessages(group);
        }
    }

    /**
     * Tariff item holder.
     */
    public class TariffViewHolder extends NodeViewHolder {

        public TariffEntryView tariffEntryView;

        public TariffViewHolder(View itemView) {
            super(itemView);
            tariffEntryView = (TariffEntryView) itemView;
        }

        @Override
        public void bind(@NonNull TreeNode dataItem) {
            if (!(dataItem instanceof TariffItem)) {
                return;
            }

            TariffItem item = (TariffItem) dataItem;
            // The product and the shared click listener are handed to the entry view on every
            // bind, so a recycled view shows the new product.
            tariffEntryView.setTariffDefinition((TariffUtils.TariffProduct) item.data, true);
            tariffEntryView.setTariffClickListener(clickListener);
            tariffEntryView.setAdditionalInfoClickListener(clickListener);
        }
    }

    /**
     * Remark item holder.
     */
    public class RemarkViewHolder extends NodeViewHolder {

        public TextView remarkText;

        public RemarkViewHolder(View itemView) {
            super(itemView);
            remarkText = itemView.findViewById(de.talnolor.common.R.id.text_tariff_caption);
        }

        @Override
        public void bind(@NonNull TreeNode dataItem) {
            if (!(dataItem instanceof TextHeaderItem)) {
                return;
            }

            TextHeaderItem item = (TextHeaderItem) dataItem;
            // The remark style is applied only when the text view was found.
            if (remarkText != null) {
                remarkText.setTextAppearance(R.style.HaCon_Text_Tariff_Remark);
            }
            remarkText.setText((String) item.data);
        }
    }

    /**
     * Error item holder.
     */
    public class ErrorViewHolder extends NodeViewHolder {

        public TextView errorText;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            errorText = itemView.findViewById(de.talnolor.common.R.id.text_tariff_error_text);
        }

        @Override
        public void bind(@NonNull TreeNode dataItem) {
            // Shows the node's text, which is emptyMessage as it stood when buildItems ran, or the
            // default no-filter-results text when that is null.
            if (dataItem.data != null) {
                errorText.setText(dataItem.data.toString());
            } else {
                errorText.setText(de.talnolor.common.R.string.haf_tariff_no_filter_results);
            }
        }
    }

    /**
     * Data item with index.
     */
    public class IndexedItem extends TreeNode {

        /**
         * Source position: the fare index for groups and spacers, the unfiltered product index for
         * tariffs, and 0, 1 or 2 for message blocks. areContentsTheSame compares it.
         */
        public final int index;

        public IndexedItem(int type, Object data, int index) {
            super(type, data);
            this.index = index;
        }
    }

    /**
     * Group data item.
     */
    public class GroupItem extends IndexedItem {
        public GroupItem(TariffUtils.TariffFare data, int index) {
            super(TariffListAdapter.TYPE_GROUP, data, index);
        }
    }

    /**
     * Tariff data item.
     */
    public class TariffItem extends IndexedItem {
        public TariffItem(TariffUtils.TariffProduct data, int index) {
            super(TYPE_TARIFF, data, index);
        }
    }

    /**
     * Tariff footer data item.
     */
    public class FooterItem extends IndexedItem {
        public FooterItem(int index) {
            super(TariffListAdapter.TYPE_SPACER, null, index);
        }
    }
    /**
     * Tariff text-header data item.
     */
    public class TextHeaderItem extends TreeNode {
        public TextHeaderItem(String data) {
            super(TariffListAdapter.TYPE_TEXT_HEADER, data);
        }
    }

    /**
     * Messages item.
     */
    public class MessagesItem extends IndexedItem {
        public MessagesItem(CustomListAdapter messages, int index, boolean grouped) {
            // Grouped blocks, those inside a fare group, get TYPE_FOOTER even when they are
            // headers.
            super(grouped ? TariffListAdapter.TYPE_FOOTER : TYPE_HEADER, messages, index);
        }
    }
}
