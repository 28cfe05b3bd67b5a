/*
 * Shows one station table entry for a group of journeys: setEntries or setViewModel fills an
 * EntryViewModel and then calls updateViews, which copies its values into the child views. Every
 * child view except the message divider is null-checked before use, so layouts may leave them out.
 * The message adapter is built again only when the first stop changes, and the view's content
 * description is put together from the same model. createViewModel and createAdapter are hooks
 * that subclasses override.
 */
package de.talnolor.location.stationtable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.DateTime;
import app.api.TimedJourney;
import app.format.TextFormat;
import app.format.ViewUtils;
import app.journey.ui.DataAdapter;
import app.journey.ui.ModelAdapter;
import app.journey.ui.WellaLinHeader;
import messages.MessageMappingLoader;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppUtils;

import java.util.List;

import app.push.message.AboMessageFormatter;

import viewmodel.EntryViewModel;

public class StationTableEntryGroupedView extends LinearLayout {

	public TextView timeView;
	public ProductSignetView productSignet;
	public TextView arrowView;
	public TextView anabstationView;
	public TextView directionView;

	public TextView platformView;

	public EntryViewModel viewModel;
	public ImageView productIcon;

	public ModelAdapter adapter;
	public CustomListView upperMessageList;

	public StationTableEntryGroupedView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Called before the layout is inflated, and in a subclass before that subclass's fields
		// are initialised.
		viewModel = createViewModel();

		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stationtable_entry_grouped, this, true);
		productSignet = findViewById(R.id.text_line_name);
        arrowView = findViewById(R.id.text_arrow);
        directionView = findViewById(R.id.text_direction);
        anabstationView = findViewById(R.id.text_anabstation);
        platformView = findViewById(R.id.text_platform);
		productIcon = findViewById(R.id.image_product_icon);

		timeView = findViewById(R.id.text_time);

		upperMessageList = findViewById(R.id.rt_connection_upper_message_list);
	}

	/**
	 * Message adapter for the first stop, built from the "WellaLinJourney" mapping container;
	 * returning null or an empty adapter hides the message list.
	 */
	public WellaLinHeader createAdapter(TimedJourney journey) {
		MessageMappingLoader mapping = MessageMappingLoader.getInstance(getContext());
		return new WellaLinHeader<>(getContext(), mapping.containers.get("WellaLinJourney"), journey.getFirstStop(),
				false);
	}

	public EntryViewModel createViewModel() {
		return new EntryViewModel(getContext());
	}

	@SuppressLint("RtlHardcoded")
	public final void updateViews() {

		// Nothing is drawn until a view model exists.
		if (viewModel == null) {
			return;
		}

		if (platformView != null) {
			ViewUtils.setTextAndVisibility(platformView, viewModel.getPlatformText(), !TextUtils.isEmpty(viewModel.getPlatformText()));
			TimedJourney journey = viewModel.getJourney();
			boolean platformChanged;
			if (journey == null) {
				platformChanged = false;
			} else {
				Stop stop = journey.getFirstStop();
				// Only the change for the current direction colours the platform: departure
				// changes for departures, arrival changes for arrivals.
				platformChanged = viewModel.isDeparture ? stop.hasDeparturePlatformChange() : stop.hasArrivalPlatformChange();
			}
			platformView.setTextColor(viewModel.context.getColor(platformChanged ? de.talnolor.common.R.color.haf_platform_changed
					: de.talnolor.common.R.color.haf_text_normal));
		}

		if (directionView != null) {
			directionView.setMaxLines(viewModel.getMaxLines());
			directionView.setEllipsize(viewModel.getEllipsize());
			TimedJourney journey = viewModel.getJourney();
			// Departures show the destination, arrivals the origin; a null journey clears the
			// text.
			directionView.setText(journey == null ? null : TextFormat.directionLabel(viewModel.context, viewModel.isDeparture ? journey.getDestination() : journey.getOrigin(), viewModel.isDeparture));

			if (AppUtils.isRtl(getContext())) {
				directionView.setGravity(Gravity.RIGHT);
			}

		}

		if (arrowView != null) {
			arrowView.setText(viewModel.context.getString(viewModel.isDeparture ? de.talnolor.common.R.string.haf_arrow_right
					: de.talnolor.common.R.string.haf_arrow_left));
		}

		if (anabstationView != null) {
			ViewUtils.setTextAndVisibility(anabstationView, viewModel.getAnabstation(), viewModel.showAnabstation);
		}

		if (productIcon != null) {
			productIcon.setImageBitmap(viewModel.getProductIcon());
		}
		
		ViewUtils.setVisible(productIcon, (viewModel.getProductIcon() != null));

        if (productSignet != null) {
            productSignet.setProductAndVisibility(viewModel.getJourney());
        }

		if (timeView != null) {
			// Setting the same layout params again asks for a new layout pass.
			timeView.setLayoutParams(timeView.getLayoutParams());

			if (timeView != null) {
				// Runs after layout, when the real width is known, so the time text can be fitted
				// to that width; e.g. width 100 with 8 px padding on each side leaves 84, which
				// passes the check.
				timeView.post(new Runnable() {
					@Override
					public void run() {
						if ((timeView.getWidth() - timeView.getPaddingRight() - timeView.getPaddingLeft()) > 0
								&& (timeView.getText().length() > 0)) {
							timeView.setText(viewModel.getTimeText(timeView.getPaint(), timeView.getWidth()));
						}
					}
				});
			}

		}

		if ((upperMessageList != null) && (viewModel.getJourney() != null)) {
			TimedJourney j = viewModel.getJourney();
			// Compares the first stop by reference, so repeated updates for the same stop keep the
			// adapter and its messageLabel.
			if (adapter == null || adapter.model != viewModel.getJourney().getFirstStop()) {
				DataAdapter newAdapter = createAdapter(j);
				adapter = newAdapter;
				// A null or empty adapter hides both the list and its divider and clears
				// messageLabel, so no stale message is spoken.
				if (newAdapter != null && newAdapter.getCount() > 0) {
					upperMessageList.setAdapter(adapter);
					upperMessageList.setVisibility(VISIBLE);
					ViewUtils.setVisible(findViewById(R.id.rt_upper_message_list_divider), true);
					viewModel.messageLabel = adapter.getLabel();
				} else {
					upperMessageList.setVisibility(GONE);
					ViewUtils.setVisible(findViewById(R.id.rt_upper_message_list_divider), false);
					viewModel.messageLabel = null;
				}
			}
		}

		// Build the general content description
		CharSequence labelText = null;

		// replaceAll reads format as a regular expression and swaps the displayed minutes text for
		// its spoken form, padded with spaces.
		String format = viewModel.context.getString(de.talnolor.common.R.string.haf_format_stationlist_minuten);
		String accessFormat = " " + viewModel.context.getString(de.talnolor.common.R.string.haf_descr_stationlist_minuten) + " ";

		TimedJourney j = viewModel.getJourney();
		if (j != null) {
			Stop stop = j.getFirstStop();
			String line = AboMessageFormatter.getLineDescription(viewModel.context, j.getFirstStop().getLocation(), j);
			String arrowDirectionBlock = AboMessageFormatter.getDirectionDescription(viewModel.context, j, viewModel.isDeparture);
            String platformBlock = !TextUtils.isEmpty(viewModel.getPlatformText()) ? TextFormat.stopPlatformBlock(viewModel.context, stop, viewModel.isDeparture) + " " : "";
            // Unlike the platform colour, a change in either direction is announced here.
            String changeString = (stop.hasArrivalPlatformChange() || stop.hasDeparturePlatformChange()) ? viewModel.context.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed) : "";

            String platformChangedBlock = platformBlock + " " + changeString + " ";
			String anabstation = viewModel.getAnabstation();
			String arrowDescription = viewModel.context.getString(viewModel
					.isDeparture ? de.talnolor.common.R.string.haf_descr_stationlist_departures : de.talnolor.common.R.string.haf_descr_stationlist_arrivals);
			// Called with no paint and zero width to get the unfitted time text for speech.
			CharSequence minutesBlock = viewModel.getTimeText(null, 0);

            minutesBlock = minutesBlock.toString().replaceAll(format, accessFormat);
			labelText = new SpannableStringBuilder(viewModel.context.getResources().getString(
					de.talnolor.common.R.string.haf_descr_stationtable_product_entry,
					line,
					arrowDirectionBlock,
					platformChangedBlock,
					anabstation,
					arrowDescription,
					minutesBlock));
			// Canceled, message and compact-messaging texts are appended in that order after the
			// main description.
			if (stop.isDepartureCanceled() || stop.isArrivalCanceled()) {
                labelText = new SpannableStringBuilder(labelText).append(viewModel.context.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled));
            }
            if (viewModel.messageLabel != null) {
                labelText = new SpannableStringBuilder(labelText).append(viewModel.messageLabel);
            }
            if (viewModel.announceCompactMessaging) {
                labelText = new SpannableStringBuilder(labelText).append(viewModel.context.getString(de.talnolor.common.R.string.haf_descr_messaging_compact));
                // Cleared here so the compact messaging hint is spoken only once.
                viewModel.announceCompactMessaging = false;
            }
        }
        // With no journey the description is set to null.
        setContentDescription(labelText);
    }

    public final void setEntries(List<TimedJourney> hctList, boolean isDeparture, boolean groupByLine, int firstJourneyIndex,
                                 DateTime onDateTime, boolean highlight) {

		// All model fields are set before updateViews, which reads every one of them.
		viewModel.setJourneys(hctList);
		viewModel.isDeparture = isDeparture;
		viewModel.setGroupByLine(groupByLine);
		viewModel.firstJourneyIndex = firstJourneyIndex;
		viewModel.dateTime = onDateTime;
		viewModel.showAnabstation = highlight;

		updateViews();
	}

	public void setViewModel(EntryViewModel viewModel) {
		// The existing adapter is kept and rebuilt only if the new model's first stop differs.
		this.viewModel = viewModel;
		updateViews();
	}
}
