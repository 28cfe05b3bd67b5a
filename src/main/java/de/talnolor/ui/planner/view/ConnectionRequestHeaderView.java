/*
 * Inflates the request layout into this vertical view and shows a JourneyRequest in its start,
 * target and time fields. setViewModel ties the fields to the view model's live data: each new
 * request goes through showRequest, and the input flag shows or hides the start and target fields.
 * setActions gives the taps to an ActionsHandler. Start and target ask for a location, the search
 * button starts the search, and the time field opens a 24-hour picker. Taps do nothing until
 * setActions has been called. The picker takes its first time from the request last passed to
 * showRequest.
 */
package de.talnolor.ui.planner.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.api.DateTime;
import app.connectionservice.JourneyRequest;
import app.format.ViewUtils;
import app.requestactions.ActionsHandler;
import app.viewmodel.RequestViewModel;

import de.talnolor.android.R;

/**
 * The request fields of the planner: start, target, time and the search button. A tap on a field
 * opens its input; the fields show the request of the view model.
 */
public class ConnectionRequestHeaderView extends LinearLayout {
    public final TextView startView;
    public final TextView targetView;
    public final TextView timeView;
    public final View searchButton;
    public ActionsHandler actions;
    /**
     * The request last passed to showRequest, which may be null; the time picker reads it when it
     * opens.
     */
    public JourneyRequest request;

    public ConnectionRequestHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.haf_view_connection_request_header, this, true);
        startView = findViewById(R.id.input_start);
        targetView = findViewById(R.id.input_target);
        timeView = findViewById(R.id.input_time);
        searchButton = findViewById(R.id.button_search);
    }

    public void setViewModel(RequestViewModel viewModel, LifecycleOwner owner) {
        // Every change of the request, null included, goes to showRequest.
        viewModel.request.observe(owner, new Observer<JourneyRequest>() {
            @Override
            public void onChanged(JourneyRequest value) {
                showRequest(value);
            }
        });
        viewModel.inputVisible.observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                // Boolean.TRUE.equals treats a null value as false, so a flag that is not yet set
                // hides both fields.
                ViewUtils.setVisible(startView, Boolean.TRUE.equals(visible));
                ViewUtils.setVisible(targetView, Boolean.TRUE.equals(visible));
            }
        });
    }

    public void showRequest(JourneyRequest request) {
        this.request = request;
        // A null request or location sets null text, which empties the field.
        startView.setText(request != null && request.startLocation != null ? request.startLocation.getName() : null);
        targetView.setText(request != null && request.target != null ? request.target.getName() : null);
        DateTime time = request != null ? request.getRequestTime() : null;
        // Without a request time the field shows the "now" string instead of a date and time.
        timeView.setText(time == null ? getContext().getString(R.string.haf_now)
                : time.formatDate() + " " + time.formatHourMinute());
    }

    public void setActions(final ActionsHandler actions) {
        this.actions = actions;
        startView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects the start location and false the target.
                actions.selectLocation(true);
            }
        });
        targetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.selectLocation(false);
            }
        });
        timeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time of day is stored as hours * 100 + minutes, so the /100 and %100 below
                // split it: 1435 gives hour 14 and minute 35. With no request time the picker
                // starts from a new DateTime.
                DateTime now = request != null && request.getRequestTime() != null ? request.getRequestTime() : new DateTime();
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The changed request comes from the actions' request holder, not the
                        // shown field. Its day is kept and only the time of day is replaced:
                        // picking 9:05 stores 905 on the same day number, and a request without a
                        // time uses the day of a new DateTime.
                        JourneyRequest changed = actions.requestHolder.getRequestParams();
                        DateTime base = changed.getRequestTime() != null ? changed.getRequestTime() : new DateTime();
                        changed.setRequestTime(new DateTime(base.toDayNumber(), hourOfDay * 100 + minute));
                        actions.setRequest(changed);
                    }
                }, now.getTimeOfDay() / 100, now.getTimeOfDay() % 100, true).show();
            }
        });
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.search();
            }
        });
    }
}
