/*
 * Renders push subscriptions as a tree of header sections, subscription rows, footer buttons and
 * spacers, creating a holder for each view type and binding each node's getters into its views.
 * Old and new nodes are compared by kind: headers and buttons match on their text data, and
 * subscription items through their own isSameItem and isSameContent. Subscription rows create
 * ItemClickListener instances on each bind. Those listeners reach back through getOwner to this
 * adapter's listener for scrolling.
 */
package pushsubscription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.Objects;

import app.format.ViewUtils;
import app.journey.ui.TreeAdapter;

public class SubscriptionAdapter extends TreeAdapter {
    /**
     * Values PushSubscriptionItem.getType returns to choose the sub-text style; they are only
     * compared against getType, apart from the view types below, even where the numbers coincide.
     */
    public static final int TYPE_PUSH_ABO = 0;
    public static final int TYPE_RSS_ABO = 1;

    /**
     * View types that onCreateViewHolder uses to pick a layout and holder.
     */
    public static final int TYPE_PUSH_HEADER = 1;
    public static final int TYPE_PUSH_SUBSCRIPTION = 2;
    public static final int TYPE_PUSH_FOOTER = 3;
    public static final int TYPE_PUSH_SPACER = 4;

    /**
     * The adapter only stores this; ItemClickListener casts it to ListenerAdapter to reach the
     * RecyclerView it scrolls.
     */
    public interface SubscriptionListener {}

    /**
     * May be null; row taps then toggle expansion without scrolling.
     */
    public final SubscriptionListener listener;

    public SubscriptionAdapter(SubscriptionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean areItemsTheSame(TreeNode oldItem, TreeNode newItem) {
        // A header matches the header with the same title, a button the button with the same text.
        if (oldItem instanceof HeaderItem) {
            // Comparing data means two headers with the same title in one list count as one item.
            return newItem instanceof HeaderItem && Objects.equals(oldItem.data, newItem.data);
        }

        if (oldItem instanceof ButtonItem) {
            return newItem instanceof ButtonItem && Objects.equals(oldItem.data, newItem.data);
        }

        // Subscription rows defer identity to the item, such as PushAboItem's subscription id;
        // mixed or unknown kinds never match.
        if (oldItem instanceof PushSubscriptionItem && newItem instanceof PushSubscriptionItem) {
            return ((PushSubscriptionItem) oldItem).isSameItem((PushSubscriptionItem) newItem);
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean areContentsTheSame(TreeNode oldItem, TreeNode newItem) {
        if (oldItem == newItem) { // quick check
            return true;
        }

        // Differing view types always mean different content, before any kind-specific check.
        if (oldItem.viewType != newItem.viewType) {
            return false;
        }

        if (oldItem instanceof HeaderItem && newItem instanceof HeaderItem) {
            return Objects.equals(((HeaderItem) oldItem).data, ((HeaderItem) newItem).data);
        }

        if (oldItem instanceof ButtonItem && newItem instanceof ButtonItem) {
            return Objects.equals(((ButtonItem) oldItem).data, ((ButtonItem) newItem).data);
        }

        if (oldItem instanceof PushSubscriptionItem && newItem instanceof PushSubscriptionItem) {
            // Delegates to the item, which compares data-derived fields plus expanded and divider
            // state, so toggling expansion alone makes a row count as changed.
            return ((PushSubscriptionItem) oldItem).isSameContent((PushSubscriptionItem) newItem);
        }

        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_PUSH_HEADER:
                View headerView = inflater.inflate(R.layout.haf_view_push_subscription_header, parent, false);
                return new SubscriptionAdapter.HeaderViewHolder(headerView);
            case TYPE_PUSH_SUBSCRIPTION:
                View subscriptionView = inflater.inflate(R.layout.haf_view_push_subscription_entry, parent, false);
                return new SubscriptionAdapter.SubscriptionViewHolder(subscriptionView);
            case TYPE_PUSH_FOOTER:
                View footerView = inflater.inflate(R.layout.haf_view_push_subscription_footer, parent, false);
                return new SubscriptionAdapter.FooterViewHolder(footerView);
            case TYPE_PUSH_SPACER:
                View spaceView = inflater.inflate(R.layout.haf_view_push_subscription_spacer, parent, false);
                return new SubscriptionAdapter.NodeViewHolder(spaceView);
            default:
                // Unknown view types get an empty View instead of failing.
                return new NodeViewHolder(new View(parent.getContext()));
        }
    }

    /**
     * ViewHolder for PushSubscriptionItem
     */
    public class SubscriptionViewHolder extends NodeViewHolder {
        /**
         * Tapping this view sends action code 0, which toggles expansion.
         */
        public final View container;
        public final ImageView typeIcon;
        public final TextView departureText;
        public final TextView arrivalText;
        public final TextView subText;
        public final OptionDescriptionView optionDescription;
        public final OptionDescriptionView flagDescription;
        public final ImageView badgeIcon;
        public final ImageView expandIcon;
        /**
         * Holds the action buttons; it is shown only while the item is expanded.
         */
        public final View expandedArea;
        public final Button messagesButton;
        public final Button detailsButton;
        public final Button alternativesButton;
        public final Button editButton;
        public final Button deleteButton;
        public final View divider;

        public SubscriptionViewHolder(View view) {
            super(view);
            container = view.findViewById(de.talnolor.common.R.id.container_subscr);
            typeIcon = view.findViewById(de.talnolor.common.R.id.image_subscr_type);
            departureText =  view.findViewById(de.talnolor.common.R.id.text_subscr_departure);
            arrivalText =  view.findViewById(de.talnolor.common.R.id.text_subscr_arrival);
            subText =  view.findViewById(de.talnolor.common.R.id.text_subscr_sub);
            optionDescription =  view.findViewById(de.talnolor.common.R.id.options_description);
            flagDescription =  view.findViewById(de.talnolor.common.R.id.flag_description);
            badgeIcon = view.findViewById(de.talnolor.common.R.id.text_subscr_badge);
            expandIcon = view.findViewById(de.talnolor.common.R.id.image_subscr_expand);
            expandedArea =  view.findViewById(de.talnolor.common.R.id.container_subscr_expanded_area);
            messagesButton = view.findViewById(de.talnolor.common.R.id.btn_subscr_messages);
            detailsButton = view.findViewById(de.talnolor.common.R.id.btn_subscr_details);
            alternativesButton = view.findViewById(de.talnolor.common.R.id.btn_subscr_alternatives);
            editButton = view.findViewById(de.talnolor.common.R.id.btn_subscr_edit);
            deleteButton = view.findViewById(de.talnolor.common.R.id.btn_subscr_delete);
            divider = view.findViewById(R.id.divider);
        }

        // Lets the click listeners reach the enclosing adapter.
        SubscriptionAdapter getOwner() {
            return SubscriptionAdapter.this;
        }

        @Override
        public void bind(TreeNode item) {
            // Non-subscription nodes return early and leave the views unchanged.
            if (!(item instanceof PushSubscriptionItem)) {
                return;
            }

            PushSubscriptionItem subscriptionItem = (PushSubscriptionItem) item;

            // Listeners are created on each bind and read the node from this holder when clicked.
            container.setOnClickListener(new ItemClickListener(this, 0));
            container.setContentDescription(subscriptionItem.getContentDescription());

            // A missing icon gets the missing-image background colour; getIcon is called twice
            // here.
            typeIcon.setBackgroundColor(subscriptionItem.getIcon() == null
                    ? itemView.getContext().getColor(de.talnolor.common.R.color.online_image_background_missing)
                    : itemView.getContext().getColor(de.talnolor.common.R.color.online_image_background));
            typeIcon.setImageDrawable(subscriptionItem.getIcon());
            ViewUtils.setTextOrHide(departureText, subscriptionItem.getOriginName());
            ViewUtils.setTextOrHide(arrivalText, subscriptionItem.getDestinationName());
            ViewUtils.setTextOrHide(subText, subscriptionItem.getTimeText());

            // Each of TYPE_PUSH_ABO and TYPE_RSS_ABO has its own sub-text style; any other value
            // leaves the current appearance.
            switch (subscriptionItem.getType()) {
                case TYPE_PUSH_ABO:
                    subText.setTextAppearance(itemView.getContext(), R.style.HaCon_Text_Push_Sub);
                    break;
                case TYPE_RSS_ABO:
                    subText.setTextAppearance(itemView.getContext(), R.style.HaCon_Text_Push_SubRss);
                    break;
            }

            // The flag row uses the item's description and visibility, and the option row uses its
            // own pair of getters.
            flagDescription.setVisibility(subscriptionItem.getDescriptionVisibility());
            flagDescription.setDescriptionText(subscriptionItem.getDescription());
            optionDescription.setVisibility(subscriptionItem.getOptionVisibility());
            optionDescription.setDescriptionText(subscriptionItem.getOptionDescription());

            // Visibility and image come from separate getters; for PushAboItem both derive from
            // getBadgeResId, so a visible badge always has a nonzero image.
            ViewUtils.setVisibleIf(badgeIcon, subscriptionItem.hasNewMessages());
            badgeIcon.setImageResource(subscriptionItem.getBadgeResId());

            expandIcon.setImageDrawable(itemView.getContext()
                    .getDrawable(subscriptionItem.expanded
                            ? R.drawable.haf_ic_collapse
                            : de.talnolor.common.R.drawable.haf_ic_expand));
            // Enabled and visible both follow the expanded flag.
            expandedArea.setEnabled(subscriptionItem.expanded);
            ViewUtils.setVisibleIf(expandedArea, subscriptionItem.expanded);

            // Each button pairs a visibility getter with the code ItemClickListener switches on:
            // messages 1 when expandable, details 2 when isConnectionAbo holds, alternatives 3,
            // edit 4 and delete 5. For a PushAboItem, messages and edit always show, because
            // isExpandable and isEditable return true.
            ViewUtils.setVisibleIf(messagesButton, subscriptionItem.isExpandable());
            messagesButton.setOnClickListener(new ItemClickListener(this, 1));
            ViewUtils.setVisibleIf(detailsButton, subscriptionItem.isConnectionAbo());
            detailsButton.setOnClickListener(new ItemClickListener(this,2));
            ViewUtils.setVisibleIf(alternativesButton, subscriptionItem.shouldShowAlternatives());
            alternativesButton.setOnClickListener(new ItemClickListener(this,3));
            ViewUtils.setVisibleIf(editButton, subscriptionItem.isEditable());
            editButton.setOnClickListener(new ItemClickListener(this,4));
            ViewUtils.setVisibleIf(deleteButton, subscriptionItem.shouldShowDelete());
            // Code 5 reaches ItemClickListener's default branch, which calls onDeleteClick.
            deleteButton.setOnClickListener(new ItemClickListener(this,5));

            // Follows showDivider, which isSameContent also compares.
            ViewUtils.setVisibleIf(divider, subscriptionItem.showDivider);
        }
    }

    /**
     * ViewHolder for HeaderItem
     */
    public static class HeaderViewHolder extends NodeViewHolder {
        public final TextView titleText;
        public final TextView descriptionText;

        public HeaderViewHolder(View view) {
            super(view);
            titleText = view.findViewById(de.talnolor.common.R.id.text_title);
            descriptionText = view.findViewById(R.id.text_description);
        }

        @Override
        public void bind(TreeNode item) {
            if (!(item instanceof HeaderItem)) {
                return;
            }

            // The header's data is cast to String as its title, so header data must be a String.
            titleText.setText((String) ((HeaderItem) item).data);
            // The description shows only while the section has no items and hides as soon as one
            // exists.
            ViewUtils.setVisibleIf(descriptionText, ((HeaderItem) item).items.size() == 0);
        }
    }

    /**
     * ViewHolder for ButtonItem
     */
    public static class FooterViewHolder extends NodeViewHolder {
        public final Button addButton;

        public FooterViewHolder(View view) {
            super(view);
            addButton = view.findViewById(R.id.button_add);
        }

        @Override
        public void bind(TreeNode item) {
            if (!(item instanceof ButtonItem)) {
                return;
            }

            // The button item's data becomes the label and its listener the click handler; both
            // are replaced on every bind.
            addButton.setText((CharSequence) ((ButtonItem) item).data);
            addButton.setOnClickListener(((ButtonItem) item).clickListener);
        }
    }
}
