/*
 * Builds, once at construction, every row view for the detail list of a connection and serves
 * those same instances by position instead of recycling them. Each journey section becomes a
 * departure row, an expandable body and an arrival row, followed by a change row when the next
 * section is also a journey. Walk sections appear only when isVisibleFootwalk allows, and their
 * departure and arrival rows are added only in some positions. Every row's line view is passed to
 * the shared PerlLineDrawer in view order, which is recolored or reset once all rows exist. Map
 * preview taps are routed through listener.
 */
package app.journey.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Activity
import app.api.Connection
import app.api.ConnectionUtils
import app.api.ExtendedJourney
import app.api.IndividualSection
import app.api.JourneySection
import app.config.AppConfig
import app.config.MapCallbacks
import app.format.LineColors
import app.format.PerlLineDrawer
import app.format.ProductIcon
import app.format.ViewUtils
import app.talnolor.utils.TalnolorUiUtils
import app.journey.ErrorMessages
import messages.MessageMappingLoader
import screens.ScreenSession
import app.toggle.StopsToggleListener
import app.toggle.WalkToggleListener
import de.talnolor.app.MainConfig
import de.talnolor.app.NavigationHost
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.data.request.RequestError
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ChangeLineView
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView
import de.talnolor.utils.isDebugOverride
import java.util.ArrayList

open class ConnectionDetailsAdapter(
    activity: Activity, 
    val dataProvider: MapCallbacks, 
    val navigation: NavigationHost, 
    connection: Connection
) : ConnectionAdapter(activity, connection) {
    
    /**
     * Assigned after construction and read only by MapPreviewClickListener, so it can be set after
     * the views are built; while null, map preview taps do nothing.
     */
    @JvmField var listener: ConnectionAdapter.Listener? = null
    @JvmField var callbacks: ConnectionDetailsCallbacks? = null

    /**
     * Shared with every stop row, change row and section provider, so all of them draw into one
     * connection line.
     */
    val lineHelper = PerlLineDrawer()
    /**
     * Read once here; changing the resource or the config afterwards does not affect views that
     * are already built.
     */
    val dividersEnabled = activity.resources.getBoolean(R.bool.haf_oldlist_dividers_enabled)
    val recoloringEnabled = AppConfig.instance.getBoolean("PERL_ENABLE_RECOLORING", false)
    @JvmField val views: List<View>

    /**
     * setConnection runs before buildItems so the drawer holds the connection before rows pass it
     * section indexes.
     */
    init {
        lineHelper.setConnection(connection)
        views = buildItems(null)
    }

    override fun getCount(): Int = views.size

    override fun createPlaceholderView(parent: ViewGroup): View = View(parent.context)

    /**
     * Returns the prebuilt instance and never inflates, so the same View object is handed out for
     * a position every time.
     */
    override fun getView(position: Int, parent: ViewGroup): View = views[position]

    /**
     * Adds a stop row for the section's arrival stop and sets the lower half of its line from what
     * follows. Example: for [train, bus], nextSection is the bus and isChangeAt(0) is true, so the
     * lower line is drawn in walk colour. For [train, hidden walk, bus], nextSection is still the
     * bus, but isChangeAt(0) checks the raw next section, a walk, so the lower line keeps its
     * default.
     */
    fun addArrivalStop(views: MutableList<View>, item: JourneySection, index: Int) {
        val view = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false) as StopLineView
        view.minimumHeight = activity.resources.getDimensionPixelSize(de.talnolor.android.R.dimen.haf_min_conn_line_height)

        // The last section gets no bottom divider, since nothing follows it.
        if (index < connection.sectionCount - 1) {
            view.setShowBottomDivider(activity.resources.getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled))
        }

        ViewUtils.makeClickable(view)

        val stop = item.arrivalStop
        val prodDetail = LineColors(activity, item, item.detailStyle)
        val messageMappingLoader = MessageMappingLoader.getInstance(activity)

        // The cancelled flag is set only for an ExtendedJourney whose problemState is CANCEL, and
        // the walk flag only for an IndividualSection.
        view.setStop(
            stop, 
            prodDetail, 
            true, 
            false, 
            false, 
            null, 
            (item as? ExtendedJourney)?.problemState == TalnolorDataTypes.ProblemState.CANCEL, 
            item is IndividualSection, 
            WellaLinHeader(
                activity, 
                messageMappingLoader.containers["ConnectionDetailsLocation"], 
                stop, 
                false
            ), 
            null, 
            StyledLabelAdapter(
                activity, 
                messageMappingLoader.containers["ConnectionDetailsLocationInfo"], 
                stop
            )
        )

        var nextSection: JourneySection? = null
        // Hidden walks are skipped, so the lower line takes its colour from the next section that
        // is actually shown.
        for (i in index + 1 until connection.sectionCount) {
            val section = connection.getSection(i)
            if (section !is IndividualSection || isVisibleFootwalk(section)) {
                nextSection = section
                break
            }
        }

        if (nextSection is IndividualSection) {
            val nextColors = LineColors.of(activity, nextSection)
            view.perlView.setLowerLineColor(nextColors.getColor())
            view.perlView.setLowerLineStyle(nextColors.getStyle())
        } else if (isChangeAt(index)) {
            view.perlView.setLowerLineColor(ProductIcon(activity, activity.resources.getString(R.string.haf_prodkey_walk)).getColor())
            view.perlView.setLowerLineStyle(ErrorMessages.walkLineStyle())
        }

        view.perlView.setUpperLineStyle(prodDetail.getStyle())
        view.tag = stop
        views.add(view)

        lineHelper.drawLine(view.perlView, null, index, -1)
    }

    /**
     * True when this section and the next are both journeys, meaning a direct transfer with no
     * walk section in between. The bounds check comes first, so for the last index
     * getSection(index + 1) is never called.
     */
    fun isChangeAt(index: Int): Boolean {
        return index < connection.sectionCount - 1 &&
                connection.getSection(index) is ExtendedJourney && 
                connection.getSection(index + 1) is ExtendedJourney
    }

    /**
     * Mirror of addArrivalStop for the departure stop. This row always shows its bottom divider,
     * and the upper line takes the style of the previous shown section. The index > 0 guard keeps
     * isChangeAt from being asked about index -1.
     */
    fun addDepartureStop(views: MutableList<View>, item: JourneySection, index: Int) {
        val view = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false) as StopLineView
        view.minimumHeight = activity.resources.getDimensionPixelSize(de.talnolor.android.R.dimen.haf_min_conn_line_height)
        view.setShowBottomDivider(activity.resources.getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled))

        ViewUtils.makeClickable(view)

        val stop = item.departureStop
        val prodDetail = LineColors(activity, item, item.detailStyle)
        val messageMappingLoader = MessageMappingLoader.getInstance(activity)

        view.setStop(
            stop, 
            prodDetail, 
            false, 
            true, 
            false, 
            null, 
            (item as? ExtendedJourney)?.problemState == TalnolorDataTypes.ProblemState.CANCEL, 
            item is IndividualSection, 
            WellaLinHeader(
                activity, 
                messageMappingLoader.containers["ConnectionDetailsLocation"], 
                stop, 
                false
            ), 
            null, 
            StyledLabelAdapter(
                activity, 
                messageMappingLoader.containers["ConnectionDetailsLocationInfo"], 
                stop
            )
        )

        val prevSection = findPreviousVisibleItem(index)
        if (prevSection is IndividualSection) {
            val walkColors = LineColors.of(activity, prevSection)
            view.perlView.setUpperLineColor(walkColors.getColor())
            view.perlView.setUpperLineStyle(walkColors.getStyle())
        } else if (index > 0 && isChangeAt(index - 1)) {
            view.perlView.setUpperLineColor(ProductIcon(activity, activity.resources.getString(R.string.haf_prodkey_walk)).getColor())
            view.perlView.setUpperLineStyle(ErrorMessages.walkLineStyle())
        }

        view.perlView.setLowerLineStyle(prodDetail.getStyle())
        view.tag = stop
        views.add(view)

        lineHelper.drawLine(view.perlView, null, index, 0)
    }

    /**
     * Appends to list when one is given, otherwise to a new list, and returns that list. Example:
     * for [walk, train, walk], index 0 adds a departure row and a body. Index 1 adds departure,
     * body and arrival; there is no change row because section 2 is a walk. Index 2 follows a
     * journey, so its departure row is skipped, and being last it adds a body and an arrival row,
     * which makes seven views.
     */
    fun buildItems(list: MutableList<View>?): List<View> {
        val views = list ?: ArrayList()

        for (index in 0 until connection.sectionCount) {
            val item = connection.getSection(index)
            
            if (item is ExtendedJourney) {
                addDepartureStop(views, item, index)

                val expandView = ExpandView(activity)
                if (dividersEnabled) {
                    expandView.setContentDividerMode(ExpandView.DividerMode.ALLWAYS)
                    expandView.setTitleDividerMode(ExpandView.DividerMode.EXPANDED_ONLY)
                    expandView.setLastDividerMode(ExpandView.DividerMode.NEVER)
                }

                // autoExpand and prepare are set before the provider is attached and inflated.
                expandView.autoExpand = true
                expandView.prepare()

                val fragment = ConnectionViewProvider(
                    activity, 
                    connection, 
                    index, 
                    lineHelper, 
                    ProductLineListener(connection, index)
                )
                
                expandView.provider = fragment
                expandView.inflate()
                val expandStateListener = ExpandStateListener(fragment)
                if (!expandView.listeners.contains(expandStateListener)) {
                    expandView.listeners.add(expandStateListener)
                }

                // The expand icon is shown only if the section has more than one matching stop or
                // the product line view asks for an expander. Example: a count of 1 with no
                // expander passes -1; a count of 3 passes haf_ic_expand.
                val buttonIcon = if (ConnectionUtils.countMatchingStops(
                        item, 
                        MainConfig.instance.includeAllStops(), 
                        false, 
                        -1
                    ) <= 1 && !fragment.productLineView.shouldShowExpander()
                ) -1 else R.drawable.haf_ic_expand

                fragment.productLineView.setRightCommandButtonIcon(buttonIcon)
                fragment.productLineView.setRightCommandButtonDescription(activity.getString(R.string.haf_descr_stops_show))
                
                val stopsToggleListener = StopsToggleListener(expandView, item)
                stopsToggleListener.showResId = R.string.haf_descr_stops_show
                stopsToggleListener.hideResId = R.string.haf_descr_stops_hide
                fragment.productLineView.setRightCommandButtonListener(stopsToggleListener)

                expandView.tag = item
                views.add(expandView)

                addArrivalStop(views, item, index)

                // The change row sits between the arrival row of this journey and the departure
                // row of the next one.
                if (isChangeAt(index)) {
                    val changeView = ChangeLineView(activity)
                    views.add(changeView)
                    lineHelper.drawLine(changeView.perlView, null, -1, -1)
                }
            } else if (item is IndividualSection && isVisibleFootwalk(item)) {
                val prevSection = if (index != 0) findPreviousVisibleItem(index) else null
                // Only a walk following a non-check-in walk (and itself no check-out) repeats the departure stop
                val skipDepartureStop = 
                    index != 0 && 
                    prevSection != null &&
                    (prevSection !is IndividualSection || 
                     prevSection.type == TalnolorDataTypes.IVGisType.CHECKIN || 
                     item.type == TalnolorDataTypes.IVGisType.CHECKOUT)

                // The first section, or one preceded only by hidden walks, always gets its
                // departure row. After a journey the row is omitted, because that journey's
                // arrival row was just added.
                if (!skipDepartureStop) {
                    addDepartureStop(views, item, index)
                }

                val expandView = ExpandView(activity)
                if (dividersEnabled) {
                    expandView.setContentDividerMode(ExpandView.DividerMode.ALLWAYS)
                    expandView.setTitleDividerMode(ExpandView.DividerMode.EXPANDED_ONLY)
                    expandView.setLastDividerMode(ExpandView.DividerMode.NEVER)
                }

                val provider = IVNavigationViewProvider(
                    activity, 
                    dataProvider, 
                    navigation, 
                    connection, 
                    index, 
                    lineHelper, 
                    ProductLineListener(connection, index)
                )
                
                expandView.provider = provider
                expandView.inflate()

                // A non-realtime walk has nothing to load, so its provider is marked loaded at
                // once and its title divider is turned off.
                if (!item.isRealtime) {
                    expandView.setTitleDividerMode(ExpandView.DividerMode.NEVER)
                }

                var expandable = false
                provider.loaded = !item.isRealtime

                // Check-in and check-out walks get no right button. Other walks get an expand
                // toggle when realtime or when the view needs an expander; failing both, a
                // reachable walk gets a map icon that is not clickable.
                if (item.type != TalnolorDataTypes.IVGisType.CHECKIN && item.type != TalnolorDataTypes.IVGisType.CHECKOUT) {
                    if (item.isRealtime || provider.productLineView.shouldShowExpander()) {
                        expandable = true
                        provider.productLineView.setRightCommandButtonIcon(R.drawable.haf_ic_expand)
                        
                        val walkToggleListener = WalkToggleListener(
                            expandView, 
                            item, 
                            LoadingCallback()
                        )
                        // A realtime walk starts expanded through its toggle listener.
                        walkToggleListener.initiallyExpanded = item.isRealtime
                        walkToggleListener.showResId = R.string.haf_descr_walk_show
                        walkToggleListener.hideResId = R.string.haf_descr_walk_hide
                        provider.productLineView.setRightCommandButtonListener(walkToggleListener)
                        provider.productLineView.setRightCommandButtonDescription(activity.getString(R.string.haf_descr_walk_show))
                    } else if (item.isReachable) {
                        provider.productLineView.setRightCommandButtonIcon(de.talnolor.android.R.drawable.haf_ic_map)
                        provider.productLineView.setRightCommandButtonClickable(false)
                        provider.productLineView.setRightCommandButtonBackground(null)
                        provider.productLineView.setRightCommandButtonDescription(activity.getString(R.string.haf_descr_map_show))
                    }
                }

                // With a single walk as the whole connection, the toggle is clicked
                // programmatically so its details open right away, unless
                // DETAILS_EXPAND_IV_CONNECTION is false. If rightActionButton is null, nothing
                // happens.
                if (AppConfig.instance.getBoolean("DETAILS_EXPAND_IV_CONNECTION", true) && 
                    connection.sectionCount == 1 && 
                    expandable && 
                    !expandView.isExpanded
                ) {
                    provider.productLineView.rightActionButton?.performClick()
                }

                // The product line itself is made not clickable; taps on the map preview go to
                // MapPreviewClickListener instead.
                provider.productLineView.setClickable(false)
                provider.productLineView.setPreviewMapClickListener(MapPreviewClickListener(item))
                provider.productLineView.setPreviewMapContentDescription(activity.getString(R.string.haf_descr_map_walk_show))
                
                expandView.tag = item
                views.add(expandView)

                // Only the last section adds its arrival row, because a walk in the middle ends
                // where the next section's row begins.
                if (index == connection.sectionCount - 1) {
                    addArrivalStop(views, item, index)
                }
            }
        }

        // Runs only after every row has been passed to drawLine, so the whole line is recolored or
        // reset in one pass.
        if (recoloringEnabled) {
            lineHelper.recolor()
        } else {
            lineHelper.resetColors(0)
        }

        return views
    }

    /**
     * Walks backwards to the nearest section that is not a hidden walk. Returns null when none
     * exists, and at once for index 0.
     */
    fun findPreviousVisibleItem(currentIndex: Int): JourneySection? {
        var i = currentIndex - 1
        while (i >= 0) {
            val section = connection.getSection(i)
            if (section !is IndividualSection || isVisibleFootwalk(section)) {
                return section
            }
            i--
        }
        return null
    }

    /**
     * Walks that are not extended are always shown; extended walks are shown only when
     * SHOW_HIDDEN_FOOTWALKS is true.
     */
    fun isVisibleFootwalk(footwalk: IndividualSection): Boolean {
        return !footwalk.isExtended || 
            AppConfig.instance.getBoolean("SHOW_HIDDEN_FOOTWALKS", false)
    }

    interface ConnectionDetailsCallbacks

    /**
     * Given to each WalkToggleListener; both callbacks ignore the outcome of loading.
     */
    inner class LoadingCallback : LoadDataCallback {
        override fun onLoadingError(error: RequestError?) {}
        
        override fun onLoadingComplete() {}
    }

    /**
     * Opens a map for one section. listener must be a
     * ConnectionDetailsScreen.ConnectionAdapterListener, or the cast throws ClassCastException.
     */
    inner class MapPreviewClickListener(val item: JourneySection) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.let {
                val connectionAdapterListener = it as ConnectionDetailsScreen.ConnectionAdapterListener
                
                // With isDebugOverride set and a walk section, map data is built directly and
                // shown in the screen's session, and no map screen is pushed.
                if (isDebugOverride && item is IndividualSection) {
                    val mapData = TalnolorUiUtils.createMapData(
                        connectionAdapterListener.screen.requireContext(), 
                        item, 
                        null
                    )
                    ScreenSession.forScreen(connectionAdapterListener.screen).showMapData(mapData, true)
                } else {
                    val fragmentActivity = connectionAdapterListener.screen.requireActivity()
                    val screenNavigation = connectionAdapterListener.screen.screenNavigation
                    val screen = connectionAdapterListener.screen
                    val screenConnection = screen.connection
                    
                    val mapScreen = ConnectionDetailsScreen.createMapScreen(
                        item, 
                        screen.scopeName
                    )
                    
                    // The state holder is needed only when directions are shown; zoom uses the
                    // section alone.
                    val mapViewModel = MapViewModel.forScreen(fragmentActivity, mapScreen)
                    val mapStateHolder = mapViewModel.stateFor(screenConnection)
                    
                    // QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS switches between showing directions
                    // for the section and just zooming the map to it. In both cases the map screen
                    // is shown afterwards.
                    if (MainConfig.instance.getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false)) {
                        mapViewModel.showDirections(
                            screenConnection,
                            item,
                            mapStateHolder,
                            false,
                            false,
                            true
                        )
                    } else {
                        mapViewModel.zoom(item, false)
                    }
                    
                    (screenNavigation as ScreenNavigation).showScreen(mapScreen, 7)
                }
            }
        }
    }

    /**
     * One instance is created per section and passed to that section's provider with its index.
     */
    inner class ProductLineListener(val connection: Connection, val index: Int) : 
        ProductLineView.PartialSearchListener
}
