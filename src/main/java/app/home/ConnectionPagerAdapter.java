package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.config.AppEnvironment;
import app.connectionservice.JourneyRequest;
import app.favorites.SharedStore;
import app.favorites.StoreResult;
import app.request.RequestParams;
import homeconfig.HomeModuleConfig;
import homescreen.FavoriteConnectionPage;
import homescreen.HomeScreenFragment;
import homeui.FavoritePagerState;
import placeholder.PlaceholderValues;

import de.talnolor.android.R;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 *	A adapter class to render bookmark / favorite connections as a page based collection.
 *
 *  Extras:
 *    		- Lifecycle management for favorites connection fragments (on page views)
 *    		- Capable for handling both RTL and non-RTL layouts
 *    		- Loading favorite connections in sorted order (according to distance to input location)
 */
public class ConnectionPagerAdapter extends FragmentStateAdapter {
	
	public List<FavoriteConnectionPage> pages = new ArrayList<>();
	
	public final AppEnvironment host;
	
	public final HomeModuleConfig.ConnectionPageListener listener;

	public final FavoritePagerState stateHolder = new FavoritePagerState();

	// Indicator whether the UI layout is from right to left (RTL).
	public final boolean reversed;
	
	public ConnectionPagerAdapter(AppEnvironment f, HomeScreenFragment fragment, HomeModuleConfig.ConnectionPageListener connectionPageLister) {
		super(fragment);
		this.host = f;
		this.listener = connectionPageLister;
		this.reversed = AppUtils.isRtl(host.getContext());
	}

	@Override
	public Fragment createFragment(int index) {
		// Returns the stored page itself. The list index is the adapter position, so in RTL
		// layouts index 0 holds the last page created.
		return pages.get(index);
	}

	@Override
	public int getItemCount() {
		return pages.size();
	}
	
	/**
	 * Update internal list 'pages' with up to 10 new favorites connection fragments/pages
	 * holding new favorite connection objects, or refresh the existing pages if no reload is required.
	 * The overall process is as follows:
	 * 	1) Load favorites from shared store, stopping at the first entry that is not valid
	 *  2) Keep favorites starting within a distance of 3000 of the provided location (none if no location is provided)
	 *  3) Just get the top 10 closest favorites in consideration
	 *  4) Create favorites fragments for copies of these favorites
	 *  
	 * @param mostRecentLocation most recent location (geoposition) of user (may be null!)
	 * @param scrollToFirst flag passed on to each created page
	 * @return whether there is at least one page
	 */
	public synchronized boolean updateConnections(GeoPositioning mostRecentLocation, boolean scrollToFirst) {
		// Pages are rebuilt only when the shared state asks for it. Otherwise the existing pages
		// refresh in place and no data-set change is signalled.
		if (stateHolder.reloadRequired) {
			// Rebuild the pages from favorite connections around the most recent location
			pages = new Vector<>(); //clear currently managed favorites (could be either outdated or obsolete)
			
			//Load the stored favorites
			List<StoreResult<RequestParams>> favoritesList = SharedStore.getInstance().getEntries();
			
			// Favorites starting near the most recent location
			List<JourneyRequest> prioritizedLocations = new Vector<>();
			
			for (StoreResult<RequestParams> entry : favoritesList) {
				// Scanning stops at the first invalid entry, so valid entries stored after it are
				// never shown.
				if (!entry.isValid()) {
					break;
				}
				if (entry.getData() instanceof JourneyRequest) {
					JourneyRequest loc = (JourneyRequest) entry.getData();
					// Each page gets a new request built from only start and target, not the
					// stored request object.
					JourneyRequest opt = new JourneyRequest(loc.startLocation, loc.target, null);
					// Without a location nothing is added, so the rebuild ends with no pages and
					// the method returns false.
					if (mostRecentLocation != null) {
						// The bound is inclusive: a favorite at exactly 3000 is kept.
						if (GeoUtils.distance(opt.startLocation.getPoint(), mostRecentLocation.getPoint()) <= 3000) {
							prioritizedLocations.add(opt);
						}
					}
				}
			}
			
			// Sorting happens before the cap of 10 below, so the 10 closest favorites are the ones
			// kept.
			if (mostRecentLocation != null) {
				//Sort all prioritized favorites according to nearest location distance to the current position
				Collections.sort(prioritizedLocations, new DistanceComparator(mostRecentLocation));
			}
			
			//Create actual Fragments from the first 10 favorites
			int nr = Math.min(10, prioritizedLocations.size());
			for (int i=0; i<nr; i++) {
				final FavoriteConnectionPage pageView = new FavoriteConnectionPage(host,
						prioritizedLocations.get(i),
						listener,
						stateHolder,
						scrollToFirst);
				// Prepending in RTL puts the closest favorite at the highest index and the
				// farthest kept one at index 0.
				if (reversed) {
					pages.add(0, pageView);	//reversed layout: prepend to the left
				}
				else {
					pages.add(pageView);	//plain layout: append to the right
				}
			}

			//Update the data set
			notifyDataSetChanged();
		}
		else {
			for (FavoriteConnectionPage page : pages) {
				// Null entries are skipped rather than refreshed.
				if (page == null) {
					continue;
				}
				page.refresh();
			}
		}
		return pages.size() > 0;
	}
	
	/**
	 * Calculate the height of a connection page in px.
	 * @param ctx a context object
	 * @param width width of the favorite connection page view
	 * @return the height in px of the favorite connection page
	 */
	public static int measurePageHeight(Context ctx, int width) {
		int pageId = FavoriteConnectionPage.PAGE_ID;
		float pageHeight = 0;

		//Dummy instantiation of the connection page layout
		@SuppressLint("InflateParams") LinearLayout inflatedContent = (LinearLayout) LayoutInflater.from(ctx).inflate(
				R.layout.haf_fragment_favorite_connection_page, null);
		
		//Calculate the height of the connection header
		ConnectionOverviewHeaderView header = inflatedContent.findViewById(de.talnolor.common.R.id.favorite_connection_header);
		int headerHeight = 0;
		if (header != null) {
			// The header is measured with no constraint on either axis, so its natural height is
			// used whatever the page width.
			header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
		                   MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));	//no restrictions on width and height
			headerHeight = header.getMeasuredHeight();
		}
		pageHeight += headerHeight;
		
		//Android layout dimension 'haf_divider_height_normal' is used as gap between header and content
		pageHeight += ctx.getResources().getDimension(de.talnolor.R.dimen.haf_divider_height_normal);
		
		//Calculate the height of the connection (partial) view
		ConnectionView conView = inflatedContent.findViewById(de.talnolor.common.R.id.favorite_connection_content);
		if (conView != null) {
			conView.setVisibility(View.VISIBLE);
			// Placeholder data gives the view content to measure. The line limit and hidden walk
			// info set below also shape the measured height.
			conView.setConnection(null, PlaceholderValues.connection);
			//Limit the number of fix lines to 2
			conView.setTravelInfosFixLinesCount(2);
			conView.setWalkInfoVisible(false);
			//Call measure() to calculate the needed height
			conView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); //exact width, unlimited height
			pageHeight += conView.getMeasuredHeight();
		}
		// The sum is a float because the divider dimension is a float, and the cast truncates. For
		// example, 120 + 1.5 + 200 = 321.5 returns 321.
		return (int)pageHeight;
	}
}
