/*
 * Presents a Location as a StationCandidate list entry in one of two behaviours chosen by mode.
 * The two-argument Location constructor leaves mode 0, a search-result style entry. The
 * StoreResult and three-argument constructors set mode 1, a history entry. Each override switches
 * on mode, and a value outside 0 and 1 falls back to the history behaviour, except that
 * showProducts then returns false.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.favorites.StoreResult;
import app.format.LocationIcons;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import app.station.StationCandidate;

public class LocationHistoryItem extends StationCandidate {
	
	public int mode = 0;
	
	public boolean forceVisible = false;

	public LocationHistoryItem(Context ctx, Location item) {
		super();
		context = ctx;
		location = item;
	}
	
	/**
	 * Casts the stored data to Location and leaves forceVisible false, so the delete and favorite
	 * buttons stay hidden for this entry.
	 */
	public LocationHistoryItem(Context ctx, StoreResult item) {
		this(ctx, (Location) item.getData(), false);
	}
	
	public LocationHistoryItem(Context ctx, Location item, boolean simpleVersion) {
		mode = 1;
		context = ctx;
		location = item;
		this.forceVisible = simpleVersion;
	}
	
	
	@Override
	public boolean showProducts() {
		
		

		switch (mode) {
			case 1:
				// Products show only when the HISTORY_LOCATION_SHOW_PRODUCTS setting is true, the
				// location type is 1 and the product list is non-empty.
				return MainConfig.AppConfig.getBoolean("HISTORY_LOCATION_SHOW_PRODUCTS", false)
						&& location.getType() == 1 && location.getProducts() != null && location.getProducts().size() > 0;


			case 0:
				return false;
		}
		
		return false;
	}
	
	
	@Override
	public boolean isSearchResult() {
		
		

		switch (mode) {
			case 1:
				return false;


			case 0:
				return true;
		}
		
		return false;
	}

	@Override
	public boolean isEnabled() {
		
		

		switch (mode) {
			case 1:
				return true;


			case 0:
				// Mode 0 entries are enabled only if forceVisible is set, and the two-argument
				// constructor leaves it false.
				return forceVisible;
		}
		
		return true;
	}

	@Override
	public Drawable getIcon() {
		
		

		switch (mode) {
			case 1:
				return new LocationIcons(context, location).getIcon();


			case 0:
				return new LocationIcons(context, location).getIcon();
		}
		
		return new LocationIcons(context, location).getIcon();
	}

	@Override
	public CharSequence getDescription() {
		
		

		switch (mode) {
			case 1:
				// History entries show the description only when products are not shown and the
				// description is non-empty, so the two never appear together.
				return !showProducts() && !TextUtils.isEmpty(location.getDescription()) ? location.getDescription() : null;


			case 0:
				return location.getDescription();
		}
		
		return !showProducts() && !TextUtils.isEmpty(location.getDescription()) ? location.getDescription() : null;
	}

	@Override
	public int getItemType() {
		
		

		switch (mode) {
			case 1:
				return 2;


			case 0:
				return 1;
		}
		
		return 2;
	}

	@Override
	public boolean showDeleteButton() {
		
		

		switch (mode) {
			case 1:
				// In history mode, forceVisible controls both the delete and the favorite button,
				// while search-result entries always show both.
				return forceVisible;


			case 0:
				return true;
		}
		
		return forceVisible;
	}

	@Override
	public boolean showFavoriteButton() {
		
		

		switch (mode) {
			case 1:
				return forceVisible;


			case 0:
				return true;
		}
		
		return forceVisible;
	}
}
