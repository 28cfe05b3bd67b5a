/*
 * Presents a push subscription as a list row by deriving each text, icon, badge and visibility
 * from the wrapped PushAbo's subscription. Interval subscriptions get their own icon and can show
 * flag and option descriptions. Subscriptions holding request parameters enable the details
 * button, and connection subscriptions may offer alternatives. Nothing is cached, so each getter
 * reformats from the data, including during diff comparison.
 */
package pushsubscription;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.Subscription;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.Objects;

import app.api.RequestParamsHolder;
import app.config.AppConfig;
import app.config.AppSettings;
import app.connectionservice.JourneyRequest;
import app.format.OptionDescriptionContext;
import app.format.PushAboTexts;
import app.garraria.AboTextFormatter;
import app.push.abo.PushAbo;
import app.push.message.AboMessageFormatter;

public class PushAboItem extends PushSubscriptionItem<PushAbo> {
    public final Context context;

    public PushAboItem(Context context, PushAbo pushAbo) {
        super(pushAbo);
        this.context = context;
    }

    @Override
    public String getOriginName() {
        return ((PushAbo) data).getSubscription().getStartLocationName();
    }

    @Override
    public CharSequence getDescription() {
        return AboTextFormatter.describe(context, ((PushAbo) data).getSubscription());
    }

    @Override
    public int getDescriptionVisibility() {
        // Visible only for an interval subscription whose formatted description is non-empty; the
        // text is formatted again here instead of reusing getDescription.
        return (((PushAbo) data).getSubscription() instanceof IntervalPushAbo 
                && !AboTextFormatter.describe(context, ((PushAbo) data).getSubscription()).isEmpty()) 
                ? View.VISIBLE : View.GONE;
    }

    @Override
    public Drawable getIcon() {
        if (((PushAbo) data).getSubscription() instanceof IntervalPushAbo) {
            return context.getDrawable(R.drawable.haf_ic_push_interval);
        }
        return context.getDrawable(R.drawable.haf_ic_connection);
    }

    @Override
    public String getContentDescription() {
        // Serves as the row's accessibility text, combining the unread and read counts, both stop
        // names and the time text shown in the row.
        return AboMessageFormatter.format(context, false, ((PushAbo) data).getUnreadCount(),
                ((PushAbo) data).getReadCount(),
                ((PushAbo) data).getSubscription().getStartLocationName(),
                ((PushAbo) data).getSubscription().getDestinationLocationName(), getTimeText());
    }

    @Override
    public int getBadgeResId() {
        // Unread messages win. Otherwise, read messages give the read badge if
        // PUSH_SHOW_BADGE_FOR_READ_MESSAGE allows it, which counts as true when unset. Otherwise 0
        // means no badge. Example: 0 unread and 3 read with the setting unset gives the read
        // badge.
        return ((PushAbo) data).getUnreadCount() > 0
                ? R.drawable.haf_ic_push_badge_unread
                : (((PushAbo) data).getReadCount() > 0 && AppSettings.instance.getBoolean("PUSH_SHOW_BADGE_FOR_READ_MESSAGE", true))
                ? R.drawable.haf_ic_push_badge_read
                : 0;
    }

    @Override
    public CharSequence getOptionDescription() {
        Subscription subscription = ((PushAbo) data).getSubscription();
        JourneyRequest request = subscription instanceof RequestParamsHolder
                ? ((RequestParamsHolder) subscription).getReqParams()
                : null;
        return OptionDescriptionView.getDescriptionText(new OptionDescriptionContext(context, request),
                context.getResources());
    }

    @Override
    public int getOptionVisibility() {
        // Only interval subscriptions can show options; every other kind is hidden.
        return ((PushAbo) data).getSubscription() instanceof IntervalPushAbo
                ? OptionDescriptionView.getDescriptionVisibility(new OptionDescriptionContext(context,
                ((IntervalPushAbo) ((PushAbo) data).getSubscription()).getReqParams()))
                : View.GONE;
    }

    @Override
    public String getDestinationName() {
        return ((PushAbo) data).getSubscription().getDestinationLocationName();
    }

    @Override
    public String getTimeText() {
        return PushAboTexts.describeAbo(context, ((PushAbo) data).getSubscription());
    }

    @Override
    public boolean isSameContent(PushSubscriptionItem other) {
        if (!(other.data instanceof PushAbo)) {
            return false;
        }
        // Compares the rendered texts and the badge rather than raw fields, then the base class's
        // expanded and divider state.
        return getDescription().equals(other.getDescription())
                && Objects.equals(getBadgeResId(), other.getBadgeResId())
                && Objects.equals(getTimeText(), other.getTimeText())
                && super.isSameContent(other);
    }

    @Override
    public boolean isSameItem(PushSubscriptionItem other) {
        if (other == null || !(other.data instanceof PushAbo)) {
            return false;
        }
        // Identity is the subscription id, so a changed subscription with the same id stays the
        // same row and only its content is compared.
        return ((PushAbo) data).getSubscription().getId()
                .equals(((PushAbo) other.data).getSubscription().getId());
    }

    @Override
    public boolean shouldShowAlternatives() {
        // Requires a connection subscription and PUSH_SUBSCRIPTIONS_SHOW_ALTERNATIVES_BUTTON,
        // which counts as true when unset.
        return ((PushAbo) data).getSubscription() instanceof ConnectionPushAbo &&
                AppConfig.current.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_ALTERNATIVES_BUTTON", true);
    }

    @Override
    public boolean shouldShowDelete() {
        // Hidden unless PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON is set to true.
        return AppConfig.current.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }

    @Override
    public boolean isConnectionAbo() {
        // Tests for request parameters, not for ConnectionPushAbo, so any subscription holding
        // them shows the details button.
        return ((PushAbo) data).getSubscription() instanceof RequestParamsHolder;
    }

    @Override
    public boolean hasNewMessages() {
        // True whenever a badge resource is chosen, so read messages alone count while the read
        // badge setting is on.
        return getBadgeResId() != 0;
    }

    @Override
    public int getType() {
        // Picks the sub-text style in SubscriptionAdapter's bind; the row's view type stays
        // TYPE_PUSH_SUBSCRIPTION.
        return SubscriptionAdapter.TYPE_PUSH_ABO;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }
}
