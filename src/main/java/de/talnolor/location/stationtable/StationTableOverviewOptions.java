package de.talnolor.location.stationtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.view.ProductFilterBar;

import stationoptions.BackgroundTouchListener;
import stationoptions.SecondaryBackgroundTouchListener;
import stationoptions.ProductSelectionListener;
import stationoptions.ProductItemClickListener;

import app.format.ViewUtils;

import app.config.ListenerAdapter;

import selection.SelectionChangedListener;

/**
 * This class is used as the view for the station table options, and contains or
 * forwards information about the selected/checked options.
 *
 */
public class StationTableOverviewOptions extends TableLayout {

	/**
	 * The type of callback, which can be registered inside of this options
	 * view, used to "intercept" user actions inside the options.
	 *
	 */
	public interface OptionsCallback {

	}

	/**
	 * The type of visibility callback, which can be registered inside of this
	 * options view, used to get notifications about the visibility state.
	 *
	 */
	public interface VisibilityCallback {

	}

	/**
	 * Source of truth for updateCheckedStates. Each radio pair shows one flag and its negation, so
	 * exactly one radio of each pair is checked. Both flags start false, so times and chrono are
	 * the initial choices.
	 */
	public boolean countdownSelected;
	public boolean lineSelected;
	public RadioButton countdownRadio;
	public RadioButton timesRadio;
	public RadioButton lineRadio;
	public RadioButton chronoRadio;

	public VisibilityCallback visibilityCallback;

	/**
	 * Callback zum intercepten von Optionen-Events
	 */
	public OptionsCallback callback;

	public ProductFilterBar productFilterBar;
	public LinearLayout productFilterLayout;

	public SelectionChangedListener selectionChangedListener;

	public StationTableOverviewOptions(Context context, AttributeSet attrs) {
		super(context, attrs);

		int layout = R.layout.haf_view_stationtable_overview_options;
		// ProductFilterBar reads the same config key to choose its orientation and button layout,
		// so the options layout and the bar always agree.
		if (MainConfig.instance.getBoolean("STATIONTABLE_FILTER_VERTICAL", false)) {
			layout = R.layout.haf_view_stationtable_overview_options_prods_vertical;
		}

		LayoutInflater.from(getContext()).inflate(layout, this, true);

		// opts_blackbg is expected in both layouts. opts_blackbg2 is looked up separately and
		// null-checked because a layout may not contain it.
		findViewById(R.id.opts_blackbg).setOnTouchListener(new BackgroundTouchListener(this));
		View opts_blackbg2 = findViewById(R.id.opts_blackbg2);
		if (opts_blackbg2 != null) {
			opts_blackbg2.setOnTouchListener(new SecondaryBackgroundTouchListener(this));
		}
				
		countdownRadio = findViewById(R.id.opts_countdown);
		timesRadio = findViewById(R.id.opts_times);

		lineRadio = findViewById(R.id.opts_line);
		chronoRadio = findViewById(R.id.opts_chrono);

		productFilterLayout = findViewById(R.id.opts_transports_layout);

		productFilterBar = findViewById(R.id.check_products_filter);

		// The listeners are attached before updateCheckedStates, so the initial sync goes through
		// them. The callback is still null at this point, so they only adjust the flags and the
		// paired radio.
		countdownRadio.setOnCheckedChangeListener(new CountdownCheckListener(this));
		timesRadio.setOnCheckedChangeListener(new TimesCheckListener(this));
		lineRadio.setOnCheckedChangeListener(new LineCheckListener(this));
		chronoRadio.setOnCheckedChangeListener(new ChronoCheckListener(this));

		productFilterBar.setSelectionChangedListener(new ProductSelectionListener(this));
		productFilterBar.setOnItemClickListener(new ProductItemClickListener(this));

		updateCheckedStates();
		
	}

	/**
	 * In the CountDownCheckListener, TimeCheckListener, LineCheckListener and
	 * ChronoCheckListener set the value of the variables countdownSelected and
	 * lineSelected. Here, the relative radio buttons are set true or false
	 * according to the value of the booleans.
	 */
	public final void updateCheckedStates() {
		countdownRadio.setChecked(countdownSelected);
		timesRadio.setChecked(!countdownSelected);

		lineRadio.setChecked(lineSelected);
		chronoRadio.setChecked(!lineSelected);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Gives the countdown and line radios one shared width, and the times and chrono radios
		// another, so the two rows line up as columns. Each width is set only when it changes, as
		// setting it asks for another layout.
		int cdW = Math.max(countdownRadio.getMeasuredWidth(), lineRadio.getWidth());
		if (countdownRadio.getMinWidth() != cdW || lineRadio.getMinWidth() != cdW) {
			countdownRadio.setWidth(cdW);
			lineRadio.setWidth(cdW);
		}
		int chronoW = Math.max(timesRadio.getMeasuredWidth(), chronoRadio.getWidth());
		if (timesRadio.getMinWidth() != chronoW || chronoRadio.getMinWidth() != chronoW) {
			timesRadio.setWidth(chronoW);
			chronoRadio.setWidth(chronoW);
		}
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Set importantForAccessibility of content behind options to avoid
		// focus moving behind the screen.
		if (changedView == this) {
			// The visibility callback must be a ListenerAdapter whose target is a LocationScreen.
			// Any other implementation fails here with a ClassCastException.
			if (visibilityCallback != null) {

				((LocationScreen)((ListenerAdapter)visibilityCallback).target).contentView
						.setImportantForAccessibility(
								visibility == VISIBLE ? IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
										: IMPORTANT_FOR_ACCESSIBILITY_AUTO);

			}
		}
	}

	/**
	 * Null-checked, unlike setSelectedProducts, which assumes the bar exists.
	 */
	public void setAvailableProducts(int products, int maxGroups) {
		if(productFilterBar != null) {
			productFilterBar.setAvailableProducts(products, maxGroups);
		}
	}

	public void setCallback(OptionsCallback callback) {
		this.callback = callback;
	}

	public void setCountdownVisibility(boolean vis) {
		ViewUtils.setVisible(findViewById(R.id.opts_time_layout), vis);
	}

	public void setGroupVisibilty(boolean vis) {
		ViewUtils.setVisible(findViewById(R.id.opts_grouping_layout), vis);
	}

	public void setOnSelectionChangedListener(SelectionChangedListener listener) {
		this.selectionChangedListener = listener;
	}

	public void setProductFilterVisibilty(boolean vis) {
		if(productFilterLayout != null) {
			ViewUtils.setVisible(productFilterLayout, vis);
		}
	}

	/**
	 * Skips the button refresh when the mask is unchanged. Setting the mask this way never
	 * notifies the selection listener.
	 */
	public void setSelectedProducts(int products) {
		if (products == productFilterBar.getSelectedProducts()) {
			return;
		}

		productFilterBar.setSelectedProducts(products);
	}

	public void setVisibilityCallback(VisibilityCallback visibilityCallback) {
		this.visibilityCallback = visibilityCallback;
	}


}
