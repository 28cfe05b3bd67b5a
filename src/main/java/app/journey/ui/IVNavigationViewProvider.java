/*
 * Supplies the row views for one connection section, which must be an IndividualSection. The
 * provider moves through three states: placeholder, a single loading row, and one clickable row
 * per navigation element. getViews drives updateViews, which stops rebuilding once the view state
 * holds as many rows as the section has elements. Each row's perl view is registered with the
 * shared line drawer and chained to the previous one. A click on a row zooms a map to that
 * element's bounds, either directly or through a map screen that is then shown.
 */
package app.journey.ui;

import android.view.View;
import android.view.ViewGroup;

import android.app.Activity;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.NavigationHost;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.ui.view.IVNavigationLineView;
import de.talnolor.ui.view.LoadingLineView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.api.Connection;
import app.api.IndividualSection;
import app.api.JourneySection;
import app.api.Section;
import app.config.MapCallbacks;
import app.format.LineColors;
import app.format.PerlLineDrawer;
import app.format.ViewUtils;
import app.map.MapMarkerHelper;
import mapstate.MapStateHolder;

/**
 * Provides the line views of the navigation elements of an IVConSection.
 */
public class IVNavigationViewProvider extends ConnectionViewProvider {
    /**
     * Starts in STATE_PERL. It becomes STATE_LOADING while the section is neither expanded nor
     * loaded, and STATE_VIEW once rows are built or the loading row is dropped.
     */
    public int state = STATE_PERL;
    /**
     * When true, updateViews returns at once and leaves the views as they are.
     */
    public boolean loaded;
    public final MapCallbacks mapController;
    public final NavigationHost screenNavigation;

    public final Activity activity;

    /**
     * Perl view of the loading row, kept so it can be taken out of the line drawer when real rows
     * replace that row.
     */
    public PerlView perlView;

    private static final int STATE_PERL = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_VIEW = 3;

    public IVNavigationViewProvider(Activity activity, MapCallbacks mapController, NavigationHost screenNavigation,
                                    Connection con, int indexSec, PerlLineDrawer visualDrawer,
                                    ProductLineView.PartialSearchListener partialSearchListener) {
        super(activity, con, indexSec, visualDrawer, partialSearchListener);
        this.mapController = mapController;
        this.screenNavigation = screenNavigation;
        this.activity = activity;
        // Java requires the super call first, so the check comes after it; the casts in
        // updateViews and the click listener rely on it.
        if (!(con.getSection(indexSec) instanceof IndividualSection)) {
            throw new IllegalArgumentException("IVNavigationViewProvider requires IVConSection!");
        }
    }

    @Override
    public List<View> getViews(ViewGroup parent) {
        updateViews();
        return views;
    }

    @Override
    public List<View> createEmptyViews(ViewGroup parent) {
        return new ArrayList<>();
    }

    /* lineView im Status STATE_PERL, STATE_LOADING oder STATE_VIEW
     */
    @Override
    public void updateViews() {
        if (views == null) {
            views = new ArrayList<>();
        }
        IndividualSection con = (IndividualSection) section;
        // && binds tighter than ||, so loaded alone skips the rebuild. Otherwise the rebuild is
        // skipped only in the view state when the section has no elements or the row count already
        // matches. For example, 3 rows and 3 elements return here, while 3 rows and 4 elements
        // rebuild.
        if (loaded || state == STATE_VIEW && (con.getSections() == null || views.size() == con.getSections().size())) {
            return;
        }
        if (con.isExpanded() || con.isLoaded()) {
            // The drawer is marked stale only if the loading perl view was actually registered and
            // has now been removed.
            if (lineDrawer.perlViews.remove(perlView)) {
                lineDrawer.upToDate = false;
            }
            views.clear();
            if (con.isExpanded()) {
                List<View> lineViews = views;
                // Chaining starts from the view before this section, so the drawn line stays
                // continuous across rows.
                PerlView lastPerlViewTmp = lastPerlView;
                Vector<Section> navElems = ((IndividualSection) section).getSections();
                if (navElems != null) {
                    for (int i = 0; i < navElems.size(); ++i) {
                        IVNavigationLineView lineView = new IVNavigationLineView(context);
                        lineView.setShowBottomDivider(context.getResources()
                                .getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled));

                        // make view clickable and focusable
                        ViewUtils.makeClickable(lineView);
                        // The listener keeps the element index, so a click zooms to that element.
                        lineView.setOnClickListener(new LineClickListener(i));

                        // add view
                        lineView.setNavigationElement(con, navElems.get(i), "NavigationElement",
                                LineColors.forSection(context, section).getColor());
                        lineViews.add(lineView);

                        int minHeight = -1;
                        int maxHeight = -1;
                        lineDrawer.register(lineView.perlView, lastPerlViewTmp, minHeight, maxHeight);
                        lastPerlViewTmp = lineView.perlView;
                    }
                }
            }
            // Also set when the section is loaded but not expanded; in that case views stays
            // empty.
            state = STATE_VIEW;
        } else {
            // First pass while not loaded: one loading row whose perl view takes the section's
            // color and line style, chained after the previous section.
            if (state == STATE_PERL) {
                LoadingLineView loadingLineView = new LoadingLineView(context);
                loadingLineView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
                views.clear();
                views.add(loadingLineView);
                perlView = loadingLineView.perlView;
                perlView.setColor(LineColors.forSection(context, section).getColor());
                perlView.setLineStyle(con.getDetailStyle().getLineStyle());
                lineDrawer.register(perlView, lastPerlView, -1, -1);

                state = STATE_LOADING;
            } else {
                // A later pass that is still not loaded drops the loading row and settles in the
                // view state with no rows.
                views.clear();

                state = STATE_VIEW;
            }
        }
    }

    public class LineClickListener implements View.OnClickListener {
        public final int index;

        public LineClickListener(int currentIndex) {
            this.index = currentIndex;
        }

        @Override
        public void onClick(View v) {
            JourneySection journeySection = section;
            if (!(journeySection instanceof IndividualSection)) {
                return;
            }
            IndividualSection individualSection = (IndividualSection) journeySection;

            // Without bounds, a click does nothing.
            GeoPoint[] bounds = GeoUtils.getNavigationBounds(individualSection, this.index);
            if (bounds != null) {
                GeoPoint centerPoint = GeoUtils.getNavigationPoint((IndividualSection) section, this.index);
                // With the debug override, the map callbacks are zoomed and centered directly.
                // Otherwise a map screen's view model is prepared and the screen is shown.
                if (AppUtils.isDebugOverride) {
                    mapController.zoomTo(new ZoomPositionBuilder().setIsAnimated(false).setBounds(bounds));
                    if (centerPoint != null)
                        mapController.centerOn(centerPoint);
                } else {
                    MapScreen mapScreen = MapScreen.forKey("default");
                    MapViewModel mapViewModel = MapViewModel.forScreen((androidx.fragment.app.FragmentActivity) activity, mapScreen);

                    // The state holder covers the whole connection. It becomes the route only when
                    // QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS is on (default off).
                    MapStateHolder mapState = mapViewModel.createStateHolder(connection, app.maps.tiles.ZoomMode.NONE);
                    if (MainConfig.instance.getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false)) {
                        mapViewModel.setRoute(mapState);
                    }

                    // The focus marker moves only when a center point exists. The zoom to the
                    // bounds happens either way, before the screen is shown.
                    if (centerPoint != null)
                        MapMarkerHelper.update(mapViewModel.focusPoint, centerPoint);

                    mapViewModel.zoomTo(new ZoomPositionBuilder()
                            .setIsAnimated(false)
                            .setBounds(bounds));
                    ((de.talnolor.app.screennavigation.ScreenNavigation) screenNavigation).showScreen(mapScreen, 7);
                }
            }
        }
    }
}
