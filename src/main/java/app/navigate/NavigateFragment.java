/*
 * Shows the navigation screen for the connection held by the connection source, as a swipeable
 * pager with a page indicator and a header. onCreateView requires a connection, builds the pager
 * adapter from it, and wires up the alternatives dialog and the page listener. onStart starts a
 * timer aligned to the next full minute that refreshes the adapter every minute on the UI thread;
 * onStop cancels it. After the first layout that follows onResume, the current page is replayed
 * through the page listener so its tooltip appears. Later swipes show a tooltip once scrolling
 * settles.
 */
package app.navigate;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.DateTime;
import app.base.BaseScreen;
import app.config.AppConfig;
import app.data.NavigationData;
import app.format.ViewUtils;
import app.pelvevel.PelveVelItem;
import app.source.ConnectionSource;
import app.subscription.SubscriptionManager;
import tasks.SubscribeTask;
import tooltip.TooltipManager;

import de.talnolor.android.R;
import de.talnolor.data.Journey;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.utils.AppUtils;

import texts.FormattedText;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NavigateFragment extends BaseScreen {

    public static final int DEFAULT_PAGE = 0;

    public ViewPager pager;
    public NavigatePagerAdapter pagerAdapter;
    /**
     * Kept in a field so the layout listener can replay page events on the same instance.
     */
    public ViewPager.OnPageChangeListener pageListener;

    /**
     * Exists only between onStart and onStop; onStop cancels it and sets it back to null.
     */
    public Timer refreshTimer;
    public AlternativesDialogListener alternativesListener;

    public View rootView;
    public TextView headerText;

    public ConnectionSource connectionSource;
    public SubscriptionManager subscriptionManager;

    /**
     * The map action is added only when the configuration flag KIDSAPP_MAP_ENABLED is true, which
     * defaults to false.
     */
    public NavigateFragment(ConnectionSource connectionSource, SubscriptionManager subscriptionManager) {
        this.connectionSource = connectionSource;
        this.subscriptionManager = subscriptionManager;

        showsOptionsMenu = true;
        if (AppConfig.current.getBoolean("KIDSAPP_MAP_ENABLED", false)) {
            addIconActionItem(de.talnolor.common.R.string.haf_action_kids_mobility_map, de.talnolor.android.R.drawable.haf_action_mobility_map, 0, new SubscribeTask(this, connectionSource, subscriptionManager));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setTitle(getContext().getResources().getString(de.talnolor.common.R.string.haf_kids_navigate_screen_title));
        rootView = inflater.inflate(R.layout.haf_screen_kids_app_navigate, container, false);

        pager = (ViewPager) rootView.findViewById(de.talnolor.common.R.id.navigation_swipe);
        CirclePageIndicator pageIndicator = rootView.findViewById(de.talnolor.common.R.id.navigation_page_indicator);
        headerText = rootView.findViewById(de.talnolor.common.R.id.kidsapp_navigate_text_tmt_header);

        // Fails at once, because the NavigationData behind the pager adapter is built from this
        // connection.
        if (connectionSource.getState().connection.get() == null) {
            throw new IllegalStateException("connection must not be null");
        }

        pagerAdapter = new NavigatePagerAdapter(this, new NavigationData(getContext(), connectionSource.getState().connection.get()));
        pager.setAdapter(pagerAdapter);

        pageIndicator.setViewPager(pager);

        // The same listener instance serves the pager items and the tooltip click handlers in
        // PageSelectedListener.
        alternativesListener = new AlternativesDialogListener();
        pagerAdapter.setAlternativesListener(alternativesListener);

        pager.addOnPageChangeListener(pageListener = new PageSelectedListener());

        applyHeader(headerText, connectionSource.getState().headerInfo);

        return rootView;
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();

        // A new one-shot listener is added on each resume; it removes itself at its first layout
        // pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PagerLayoutListener());
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();

        refreshTimer = new Timer();

        TimerTask refreshTask = new RefreshTask();
        // The first run is aligned to the next full minute. For example, at 10:15:42.300 the start
        // becomes 10:16:00.000, which gives a delay of 17,700 ms, followed by a run every 60,000
        // ms.
        DateTime now = new DateTime();
        DateTime start = new DateTime();
        start.setField(Calendar.MILLISECOND, 0);
        start.setField(Calendar.SECOND, 0);
        start.setField(Calendar.MINUTE, start.getField(Calendar.MINUTE) + 1);

        long delay = start.getMillis() - now.getMillis();
        refreshTimer.schedule(refreshTask, delay, 60L * 1000L);

        // Refreshes once right away so the pages are current before the first timer run.
        pagerAdapter.refresh();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();

        // A cancelled java.util.Timer cannot be scheduled again, so onStart always creates a new
        // one.
        refreshTimer.cancel();
        refreshTimer = null;
    }

    /** Shows the header text, or hides the view when there is none. */
    public final void applyHeader(TextView view, FormattedText header) {
        ViewUtils.setTextOrHide(view, header != null ? header.getText(view.getContext()) : null);
    }

    /**
     * Runs on the timer's background thread, so the adapter refresh is posted to the UI thread.
     */
    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            AppUtils.runOnUiThread(() -> {
                pagerAdapter.refresh();
            });
        }
    }

    /**
     * Shows the tooltip for the page the user lands on. onPageSelected only stores the position,
     * and onPageScrollStateChanged acts on it once scrolling stops.
     */
    public class PageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * -1 means no page has been selected yet, so no tooltip is shown.
         */
        public int pendingPosition = -1;
        public int scrollState = -1;

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            synchronized (this) {
                TooltipManager tooltipManager = getTooltipManager();
                if (tooltipManager != null) {
                    // Acts only after a page has been selected and the state is 0, the idle state
                    // of ViewPager, so the tooltip appears once a swipe has settled.
                    if (pendingPosition >= 0) {
                        if (scrollState == 0) {
                            PelveVelItem item = pagerAdapter.getItem(pendingPosition);

                            String species = item.label;
                            if (species != null) {
                                // The tooltip key is the label text before its first '@'; e.g.
                                // "route@2" gives "route". Labels reaching this point must contain
                                // '@', because indexOf otherwise returns -1 and substring throws.
                                String key = species.substring(0, species.indexOf("@"));

                                // A visible tooltip and all queued ones are cleared first, so only
                                // the tooltip of the new page is shown.
                                if (tooltipManager.activeTooltip != null) {
                                    tooltipManager.clear();
                                    tooltipManager.pendingTooltips.clear();
                                }
                                tooltipManager.show(key, 2, null, 0, species, 0);
                                tooltipManager.update();

                                // For the stops tooltip, click handlers go only on the copy of the
                                // page that is actually on screen, on its expand indicator and its
                                // stops button.
                                if (key.equals(getString(R.string.haf_tooltip_navigate_stops_key))) {
                                    View parentView = findVisibleView(species);
                                    if (parentView != null) {
                                        // dismisses the tooltip and toggles the stop list
                                        View.OnClickListener listener = v -> {
                                            TooltipManager manager = getTooltipManager();
                                            if (manager != null) {
                                                manager.dismiss(key);
                                            }
                                            item.toggle();
                                        };
                                        View expandIndicator = parentView.findViewById(de.talnolor.common.R.id.kids_navigate_expand_indicator);
                                        View moreStops = parentView.findViewById(de.talnolor.common.R.id.kids_navigate_stops_button);
                                        if (expandIndicator != null) {
                                            expandIndicator.setOnClickListener(listener);
                                        }
                                        if (moreStops != null) {
                                            moreStops.setOnClickListener(listener);
                                        }
                                    }
                                } else if (key.equals(getString(R.string.haf_tooltip_navigate_alternatives_key))) {
                                    // For the alternatives tooltip, both the alternatives text and
                                    // the signet text of the visible page get the same handler.
                                    View parentView = findVisibleView(species);
                                    if (parentView != null) {
                                        // dismisses the tooltip and shows the alternatives dialog
                                        View.OnClickListener listener = v -> {
                                            TooltipManager manager = getTooltipManager();
                                            if (manager != null) {
                                                manager.dismiss(key);
                                            }
                                            alternativesListener.showAlternatives(item);
                                        };
                                        View alternativeJourneys = parentView.findViewById(de.talnolor.common.R.id.kids_navigate_alternatives_text);
                                        View outlineText = parentView.findViewById(de.talnolor.android.R.id.signet_text);

                                        if (alternativeJourneys != null) {
                                            alternativeJourneys.setOnClickListener(listener);
                                        }
                                        if (outlineText != null) {
                                            outlineText.setOnClickListener(listener);
                                        }
                                    }
                                }

                            } else {
                                // A page whose item has no label clears any tooltip.
                                tooltipManager.clear();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only records the position; the tooltip waits until the state value reaches
            // onPageScrollStateChanged.
            pendingPosition = position;
        }

        /**
         * Returns the first view matched for the label inside the pager that has any part visible
         * on screen. The pager can hold matching views for more than one page, so visibility
         * decides. Returns null when the pager is not created, the label is null or no match is
         * visible.
         */
        @Nullable
        public final View findVisibleView(String species) {
            if (pager == null || species == null) {
                return null;
            }

            List<View> candidates = ViewUtils.findViews(pager, species);

            Rect hitRect = new Rect();
            for (View view : candidates) {
                if (view.getGlobalVisibleRect(hitRect)) {
                    return view;
                }
            }

            return null;
        }
    }

    /**
     * Replays a selection of the current page followed by state 0, so the first page's tooltip
     * appears without any swipe. Posting runs the replay after the current layout pass has
     * finished.
     */
    public class PagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Removed right away so that each registration replays the page only once.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            if (pager != null) {
                pager.post(() -> {
                    pageListener.onPageSelected(pager.getCurrentItem());
                    pageListener.onPageScrollStateChanged(0);
                });
            }
        }
    }

    /**
     * Shows a dialog listing the item's unique journeys, with one row per journey; nothing happens
     * when the item returns null.
     */
    public class AlternativesDialogListener implements NavigatePagerAdapter.AlternativesListener {

        @Override
        public void showAlternatives(PelveVelItem item) {
            List<Journey> items = item.getUniqueJourneys();
            if (items == null) {
                return;
            }

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // The root view serves only as the parent for layout parameters and is not attached,
            // since the dialog takes the list as its content.
            RecyclerView listView = (RecyclerView) layoutInflater.inflate(R.layout.haf_dialog_alternative_journeys, (ViewGroup) rootView, false);
            listView.setAdapter(new AlternativesJourneysAdapter(items));

            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(de.talnolor.common.R.string.haf_kids_navigate_dialog_title_alternatives);
            builder.setView(listView);

            // The OK button has no listener; pressing it only closes the dialog.
            builder.setPositiveButton(R.string.haf_ok, null);
            builder.show();
        }
    }

}
