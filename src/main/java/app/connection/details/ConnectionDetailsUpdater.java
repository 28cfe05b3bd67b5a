/*
 * Refreshes the connection overview screen's views from its current state when run. Parts tied to
 * new data, such as the description text, the map action data and the rating legend, run only when
 * refreshed is true. The notes, the earlier/later buttons, the offline hint and the pager
 * indicator are recomputed on every run. The pager indicator reads the button visibility set
 * earlier in the same run, so the order of the steps matters. LoadingStateUpdater posts this
 * updater with refreshed set to false.
 */
package app.connection.details;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ConnectionList;
import app.config.AppConfig;
import app.format.OptionDescriptionContext;
import app.format.TextFormat;
import app.format.ViewUtils;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.planner.screen.ConnectionOverviewScreen;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.AppUtils;

public class ConnectionDetailsUpdater implements Runnable {
    public final ConnectionOverviewScreen screen;
    /**
     * When false, the header description, the map action data and the rating legend are left as
     * they are.
     */
    public final boolean refreshed;

    public ConnectionDetailsUpdater(ConnectionOverviewScreen connectionOverviewScreen, boolean refreshed) {
        this.screen = connectionOverviewScreen;
        this.refreshed = refreshed;
    }

    @Override
    public void run() {

        // The description text and its visibility both come from an OptionDescriptionContext built
        // for the screen's scopeName.
        if (this.screen.headPager != null && this.screen.scopeName != null && this.refreshed) {
            OptionDescriptionContext optionDescriptionContext = new OptionDescriptionContext(this.screen.getContext(), this.screen.scopeName);
            CharSequence charSequence = OptionDescriptionView.getDescriptionText(optionDescriptionContext, this.screen.getContext().getResources());
            this.screen.headPager.setDescriptionText(charSequence);
            int visibility = OptionDescriptionView.getDescriptionVisibility(optionDescriptionContext);
            this.screen.headPager.setVisibility(visibility);
        }
        // The swipe-to-refresh switch is left alone while a refresh is running. Otherwise it is
        // enabled only when the screen has a special tariff, the config allows swipe refresh and
        // quickactionState is false.
        if (screen.refreshLayout != null && !screen.refreshLayout.isRefreshing()) {
            screen.refreshLayout.setEnabled(screen.hasSpecialTariff() && AppConfig.current.isSwipeRefreshEnabled() && !this.screen.quickactionState);
        }

        if (this.screen.showMapAction != null && this.screen.scopeName != null && this.refreshed) {
            this.screen.showMapAction.setData(this.screen.scopeName);
        }

        if (screen.swipeRefresh != null) {
            TextView textView = screen.swipeRefresh;
            // Without a connection list the notes view is hidden. With one, the view is shown even
            // when every note is empty, and it then gets the empty text.
            if (screen.soTHintHolder != null) {
                Context context = screen.getContext();
                ConnectionList connectionList = screen.soTHintHolder;
                Resources resources = context.getResources();
                boolean realtime = connectionList.isComplete();
                String notes = "";
                // The no-realtime note is added only when the list is not complete and the
                // DISPLAY_NO_RT_HINT config flag is set; the flag counts as off when absent.
                if (!realtime && MainConfig.instance.getBoolean("DISPLAY_NO_RT_HINT", false)) {
                    notes = notes + resources.getString(R.string.haf_note_content_format, resources.getString(R.string.haf_note_no_realtime));
                }
                // The other three notes are optional. Each one is wrapped in
                // haf_note_content_format and appended only when its string resource is non-empty,
                // so a blank string drops that note.
                if (resources.getString(R.string.haf_note_without_liability).length() > 0) {
                    notes = notes + resources.getString(R.string.haf_note_content_format, resources.getString(R.string.haf_note_without_liability));
                }
                if (resources.getString(R.string.haf_note_no_guarantee).length() > 0) {
                    notes = notes + resources.getString(R.string.haf_note_content_format, resources.getString(R.string.haf_note_no_guarantee));
                }
                if (resources.getString(R.string.haf_note_copyright).length() > 0) {
                    notes = notes + resources.getString(R.string.haf_note_content_format, resources.getString(R.string.haf_note_copyright, AppUtils.getCopyrightHolder()));
                }
                // the heading is only prepended when there is at least one note
                textView.setText(Html.fromHtml(notes.length() > 0
                        ? resources.getString(R.string.haf_note_head_format, resources.getString(R.string.haf_note_head)) + notes
                        : notes));
                screen.swipeRefresh.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }


        if (screen.headerConnectionView != null && this.refreshed) {
            if (screen.soTHintHolder != null) {
                // One flag per ChangeRating constant, indexed by ordinal, marking which ratings
                // occur among the listed connections.
                boolean[] ratingShown = new boolean[TalnolorDataTypes.ChangeRating.values().length];
                boolean sotEnabled = screen.soTHintHolder.getRequestParams().sotRequest;
                boolean hasRatings = false;
                // Ratings count only for search-on-track requests or when a journey is set.
                // Otherwise the legend is hidden even when connections exist.
                if (!sotEnabled && screen.soTHintHolder.getRequestParams().journey == null) {
                    hasRatings = false;
                } else {
                    int i = 0;
                    // Every page's connection sets the flag of its rating, and hasRatings turns
                    // true as soon as there is at least one page. With zero pages the legend stays
                    // hidden.
                    while (i < screen.soTHintHolder.getPageCount()) {
                        ratingShown[screen.soTHintHolder.getConnection(i).getChangeRating().ordinal()] = true;
                        hasRatings = true;
                        ++i;
                    }
                }
                if (hasRatings) {
                    screen.headerConnectionView.setVisibility(View.VISIBLE);
                    // keep only the first child, the legend items are added again below
                    if (screen.headerConnectionView.getChildCount() > 1) {
                        // childCount is read once because each removal shifts the next child down
                        // to index 1. Removing at index 1 childCount-1 times leaves only child 0;
                        // for example, 4 children give three removals.
                        int childCount = screen.headerConnectionView.getChildCount();
                        for (int i = 1; i < childCount; ++i) {
                            screen.headerConnectionView.removeViewAt(1);
                        }
                    }
                    View legendItem;
                    // Ordinals 0 to 4 map, in that order, to guaranteed, reachable, no info,
                    // unlikely and impossible, so the legend shows only the ratings seen, always
                    // in this order. For example, connections rated with ordinals 3 and 1 give two
                    // items: reachable, then unlikely. Each item is inflated without attaching and
                    // then added.
                    if (ratingShown[0]) {
                        legendItem = LayoutInflater.from(screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, screen.headerConnectionView, false);
                        ((TextView) legendItem.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_guaranteed);
                        ((ImageView) legendItem.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_guaranteed);
                        screen.headerConnectionView.addView(legendItem);
                    }
                    if (ratingShown[1]) {
                        legendItem = LayoutInflater.from(screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, screen.headerConnectionView, false);
                        ((TextView) legendItem.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_reachable);
                        ((ImageView) legendItem.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_reachable);
                        screen.headerConnectionView.addView(legendItem);
                    }
                    if (ratingShown[2]) {
                        legendItem = LayoutInflater.from(screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, screen.headerConnectionView, false);
                        ((TextView) legendItem.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_noinfo);
                        ((ImageView) legendItem.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_noinfo);
                        screen.headerConnectionView.addView(legendItem);
                    }
                    if (ratingShown[3]) {
                        legendItem = LayoutInflater.from(screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, screen.headerConnectionView, false);
                        ((TextView) legendItem.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_unlikely);
                        ((ImageView) legendItem.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_unlikely);
                        screen.headerConnectionView.addView(legendItem);
                    }
                    if (ratingShown[4]) {
                        legendItem = LayoutInflater.from(screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, screen.headerConnectionView, false);
                        ((TextView) legendItem.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_impossible);
                        ((ImageView) legendItem.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_impossible);
                        screen.headerConnectionView.addView(legendItem);
                    }
                } else {
                    screen.headerConnectionView.setVisibility(View.GONE);
                }
            } else {
                screen.headerConnectionView.setVisibility(View.GONE);
            }
        }

        // A selectedJourney of 2 hides both hideHeader and connection, whatever the list state.
        if (screen.selectedJourney == 2) {
            ViewUtils.setVisible(screen.hideHeader, false);
            ViewUtils.setVisible(screen.connection, false);
        } else {
            boolean hasList = true;
            // hasList is false while quickactionState is set or when no list exists. The && checks
            // below then skip the list calls, so a null list is never dereferenced.
            if (screen.quickactionState || screen.soTHintHolder == null) {
                hasList = false;
            }
            ViewUtils.setVisible(screen.hideHeader, hasList && screen.soTHintHolder.isSorted());
            ViewUtils.setVisible(screen.connection, hasList && screen.soTHintHolder.hasMoreConnections());
            // When quickactions holds loaded connections, their sorted and more-connections flags
            // replace the two visibilities just set, even when hasList is false.
            ConnectionList connectionList = screen.quickactions.loadedConnections;
            if (connectionList != null) {
                ViewUtils.setVisible(screen.hideHeader, connectionList.isSorted());
                ViewUtils.setVisible(screen.connection, connectionList.hasMoreConnections());
            }
            ViewUtils.setVisible(screen.animating, hasList);
        }

        // Tariffs, header state and footer state are refreshed only after the button visibilities
        // above have been settled.
        screen.refreshTariffs();

        ConnectionOverviewScreen.updateHeaderState(screen);
        ConnectionOverviewScreen.updateFooterState(screen);

        if (screen.autoRefresh != null) {
            // The offline hint appears only when the realtime mode is 3 and the list is complete.
            // It then shows the list's departure time through TextFormat.offlineHint.
            boolean offline = AppConfig.current.getRealtimeMode() == 3 && screen.soTHintHolder != null && screen.soTHintHolder.isComplete();
            screen.autoRefresh.setVisibility(offline ? View.VISIBLE : View.GONE);

            if (offline) {
                screen.autoRefresh.setText(TextFormat.offlineHint(screen.getContext(), screen.soTHintHolder.getDepartureTime()));
            }
        }

        // The earlier/later indicators mirror whether hideHeader and connection are both visible
        // and enabled. This step must therefore run after their visibility is set above;
        // LoadingStateUpdater also disables both buttons while loading.
        if (screen.pagerIndicator != null && screen.hideHeader != null && screen.connection != null) {
            screen.pagerIndicator.setVisibilityEarlier(screen.hideHeader.getVisibility() == View.VISIBLE && screen.hideHeader.isEnabled());
            screen.pagerIndicator.setVisibilityLater(screen.connection.getVisibility() == View.VISIBLE && screen.connection.isEnabled());
        }

        // customList is shown only when offlineText exists and holds at least one item.
        ViewUtils.setVisible(screen.customList, this.screen.offlineText != null && screen.offlineText.getCount() > 0);
    }
}
