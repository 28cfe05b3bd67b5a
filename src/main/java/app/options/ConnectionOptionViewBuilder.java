/*
 * Builds the option controls of a journey request. addDefinition sends the VIA and LINE_FILTER
 * elements to this class's own buttons and passes every other definition to OptionViewBuilder, and
 * resetOption splits them the same way. Each button is inflated and added by addButton, and its
 * summary follows the holder's request through an observer on requestHolder.live that is tied to
 * lifecycleOwner. Taps are passed on to the public listener fields. The line filter listener is
 * read when its button is created, so it must be set before addDefinition runs.
 */
package app.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.config.AppConfig;
import app.connectionservice.JourneyRequest;
import app.format.TextFormat;
import app.journey.ErrorMessages;
import app.journey.ui.OptionViewBuilder;
import app.request.RequestParamsHolder;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.ComplexButton;

/**
 * The option controls of a journey request: those of OptionViewBuilder, and the planner's own
 * elements VIA (a button per via, and one for its stay) and LINE_FILTER.
 */
public class ConnectionOptionViewBuilder extends OptionViewBuilder<JourneyRequest> {
    /** Told the index of the tapped via. */
    public interface ItemClickListener {
        /**
         * The index runs from 0 to MAX_VIA_COUNT - 1 and is the same index that addVia uses into
         * viaLocations and viaDurations.
         */
        void onItemClick(int index);
    }

    public RequestParamsHolder.ChangeListener changeListener;
    /**
     * Called directly by the via button's click handler, so it has to be set before any via button
     * can be tapped.
     */
    public ItemClickListener viaClickListener;
    /**
     * Called directly by the stay button's click handler, with the same index as the via it
     * belongs to; it has to be set before that button can be tapped.
     */
    public ItemClickListener viaDurationClickListener;
    public ItemClickListener profileViaClickListener;
    /**
     * Passed to addButton when the LINE_FILTER button is built, so a value assigned after
     * addDefinition does not reach that button.
     */
    public View.OnClickListener lineFilterClickListener;

    /**
     * The holder becomes requestHolder, whose live request every summary observer below watches.
     */
    public ConnectionOptionViewBuilder(Context context, RequestParamsHolder<JourneyRequest> holder, LifecycleOwner owner, OptionUiGroup group) {
        super(context, owner, group, holder);
    }

    @Override
    public void addDefinition(ViewGroup parent, OptionUiDefinition definition) {
        // Definitions that are not OptionUiElement give null here; null matches neither special
        // case and falls through to the superclass.
        OptionUiElement.UiElement element = definition instanceof OptionUiElement ? ((OptionUiElement) definition).getUiElement() : null;
        if (element == OptionUiElement.UiElement.VIA) {
            // All possible via slots are built up front, one pair of buttons each; the observer
            // only shows or hides the stay button afterwards.
            for (int i = 0; i < JourneyRequest.MAX_VIA_COUNT; i++) {
                addVia(parent, i);
            }
        } else if (element == OptionUiElement.UiElement.LINE_FILTER) {
            // The line filter takes effect only with CONN_OPTIONS_ENABLE_LINE_FILTER (see TripRequestBuilder).
            if (AppConfig.current.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false)) {
                final ComplexButton button = addButton(parent, context.getString(R.string.haf_option_line_filter), lineFilterClickListener);
                // The observer is bound to lifecycleOwner, so the summary stops updating once that
                // owner is destroyed.
                requestHolder.live.observe(lifecycleOwner, new Observer<JourneyRequest>() {
                    @Override
                    public void onChanged(JourneyRequest request) {
                        // A null line list clears the summary; otherwise the filtered lines are
                        // shown joined with commas.
                        button.setSummaryText(request.journeyFilterLines == null ? null
                                : ErrorMessages.join(request.journeyFilterLines, ","));
                    }
                });
            }
        } else {
            // Plain options, groups and definitions without an element are built by
            // OptionViewBuilder.
            super.addDefinition(parent, definition);
        }
    }

    /** VIA and LINE_FILTER hold no option key, so a reset leaves the vias and lines as they are. */
    @Override
    public void resetOption(OptionUiDefinition definition, JourneyRequest requestParams) {
        // Uses the same classification as addDefinition, so exactly the definitions built here are
        // kept out of the superclass's reset.
        OptionUiElement.UiElement element = definition instanceof OptionUiElement ? ((OptionUiElement) definition).getUiElement() : null;
        if (element != OptionUiElement.UiElement.VIA && element != OptionUiElement.UiElement.LINE_FILTER) {
            super.resetOption(definition, requestParams);
        }
    }

    private void addVia(ViewGroup parent, final int index) {
        // The title is numbered only when several vias are possible. With a MAX_VIA_COUNT of 3,
        // index 0 gets the via title plus " 1"; with a single via slot, the plain title is used.
        String title = context.getString(R.string.haf_via_title) + (JourneyRequest.MAX_VIA_COUNT > 1 ? " " + (index + 1) : "");
        final ComplexButton via = addButton(parent, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viaClickListener.onItemClick(index);
            }
        });
        // A stay button is made for every slot, but the observer keeps it hidden until that slot
        // has a location.
        final ComplexButton duration = addButton(parent, context.getString(R.string.haf_via_duration_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viaDurationClickListener.onItemClick(index);
            }
        });
        // There is one observer per slot, reading viaLocations[index] and viaDurations[index], so
        // both arrays need at least MAX_VIA_COUNT entries.
        requestHolder.live.observe(lifecycleOwner, new Observer<JourneyRequest>() {
            @Override
            public void onChanged(JourneyRequest request) {
                Location location = request.viaLocations[index];
                via.setSummaryText(location != null ? location.getName() : null);
                // The stay is offered only for a set via.
                duration.setVisibility(location != null ? View.VISIBLE : View.GONE);
                // The stay text is refreshed even while the button is hidden, so it is already
                // correct when a via is set.
                duration.setSummaryText(TextFormat.formatMinutes(context, request.viaDurations[index]));
            }
        });
    }

    private ComplexButton addButton(ViewGroup parent, String title, View.OnClickListener listener) {
        // The button is inflated with attachToRoot false and then added explicitly, so the typed
        // button itself can be returned and observed.
        ComplexButton button = (ComplexButton) LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, parent, false);
        button.setTitleText(title);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }
}
