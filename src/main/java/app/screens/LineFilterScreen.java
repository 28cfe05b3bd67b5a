/*
 * Edits the line filter of a JourneyRequest as a sub-screen, using a radio group for include or
 * exclude and a text field of comma-separated lines. applyLineFilter writes the typed lines back
 * into the request, or null when the field is empty, and hands the request to resultCallback. It
 * runs on pause when the configuration asks for immediate option updates. Back presses go to a
 * LineFilterBackAction attached in onAttach.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import de.talnolor.common.R;

import app.events.FilterChangeListener;
import app.base.BaseScreen;
import app.base.LineFilterBackAction;
import app.config.AppConfig;
import app.connectionservice.JourneyRequest;
import app.emergencycontact.ClickDispatcher;
import app.journey.ErrorMessages;
import app.navigation.BackActionHandler;
import app.request.RequestParamsHolder;

public class LineFilterScreen extends BaseScreen {

    public JourneyRequest request;
    public EditText filterInput;
    public RequestParamsHolder<JourneyRequest> resultCallback;

    public LineFilterScreen(JourneyRequest mainRequest, RequestParamsHolder<JourneyRequest> resultCallback) {
        this.request = mainRequest;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LineFilterBackAction backAction = new LineFilterBackAction(this);
        setBackHandler(new BackActionHandler(this, backAction));
    }

    /**
     * Empty or missing text clears the filter to null rather than storing an empty list; any other
     * text is passed to ErrorMessages.split with a comma separator. It always returns false.
     */
    public final boolean applyLineFilter() {
        if (filterInput.getText() != null && filterInput.getText().length() > 0) {
            request.journeyFilterLines = ErrorMessages.split(filterInput.getText().toString(), ",");
        } else {
            request.journeyFilterLines = null;
        }

        resultCallback.setRequestParams(request);

        return false;
    }

    @Override
    public boolean isSubScreen() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set title
        setTitle(requireContext().getString(R.string.haf_option_line_filter));
        LineFilterScreen target = this;
        ViewGroup lineFilterView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_option_line_filter, container, false);
        RadioGroup lineFilterGroup = lineFilterView.findViewById(R.id.group_line_filter);
        // The initial selection mirrors journeyFilterLinesInclude, and later changes go to
        // FilterChangeListener.
        lineFilterGroup.check(target.request.journeyFilterLinesInclude ? R.id.line_filter_include : R.id.line_filter_exclude);
        lineFilterGroup.setOnCheckedChangeListener(new FilterChangeListener(this));
        target.filterInput = lineFilterView.findViewById(R.id.input_line_filter);
        // An existing filter is shown joined with commas, the same separator applyLineFilter
        // splits on.
        if (target.request.journeyFilterLines != null) {
            filterInput.setText(ErrorMessages.join(target.request.journeyFilterLines, ","));
        }
        ImageButton resetButton = lineFilterView.findViewById(R.id.button_reset_line_filter);
        if (resetButton != null) {
            resetButton.setOnClickListener(new ClickDispatcher(this));
        }

        return lineFilterView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // filterInput is assigned in onCreateView, so this relies on the view having been created
        // before the pause.
        if (AppConfig.current.isOptionsUpdateImmediately()) {
            applyLineFilter();
        }
    }
}
