/*
 * Builds a fixed set of ten buttons in code and switches which of them show. bindState and
 * updateState read a QuickactionCallbacks object to show or hide the connection actions. The
 * ticket and barrier-free buttons stay hidden until their own setters show them together with a
 * listener. Each action has its own click setter, and the state setters mark buttons as selected,
 * activated or disabled. setActions reuses the same buttons for a journey, where only map and push
 * may show.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.google.android.material.internal.FlowLayout;

/**
 * The quick action buttons of the connection details: push alert, share, calendar, map,
 * navigation, save (my trips), tariff link, tickets and the barrier-free (BAIM) state. Which of
 * them show is asked from the bound QuickactionCallbacks. The buttons wrap into further rows where
 * the width ends.
 */
public class QuickactionView extends FlowLayout {

    /** What the quick actions of a screen offer. */
    public abstract static class QuickactionCallbacks {
        /**
         * Text for the tariff button, read only when hasTariffLink is true; null keeps the current
         * label.
         */
        public abstract String getLinkText();

        public abstract boolean isCalendarSaveEnabled();

        public abstract boolean isExportEnabled();

        public abstract boolean hasTariffLink();

        public abstract boolean isMapEnabled();

        public abstract boolean isNavigateEnabled();

        public abstract boolean isPushEnabled();

        public abstract boolean isStoredEnabled();
    }

    public final Button pushButton;
    public final Button exportButton;
    public final Button calendarButton;
    public final Button mapButton;
    public final Button navigateButton;
    public final Button saveButton;
    public final Button tariffButton;
    public final Button ticketsButton;
    public final Button baimEnabledButton;
    public final Button baimDisabledButton;
    public QuickactionCallbacks callbacks;
    /**
     * Remembered so that each updateState keeps the push button disabled after
     * setPushButtonUnavailable(true).
     */
    public boolean pushUnavailable;

    public QuickactionView(Context context) {
        this(context, null);
    }

    public QuickactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in this order, which is also the order the buttons flow in.
        pushButton = add(de.talnolor.common.R.string.haf_quickaction_push);
        exportButton = add(de.talnolor.common.R.string.haf_quickaction_share);
        calendarButton = add(de.talnolor.common.R.string.haf_quickaction_calendar);
        mapButton = add(de.talnolor.common.R.string.haf_show_map);
        navigateButton = add(de.talnolor.common.R.string.haf_quickaction_navigate);
        saveButton = add(de.talnolor.common.R.string.haf_quickaction_save);
        tariffButton = add(de.talnolor.common.R.string.haf_quickaction_tariffs);
        ticketsButton = add(de.talnolor.common.R.string.haf_quickaction_tickets);
        baimEnabledButton = add(de.talnolor.common.R.string.haf_quickaction_baim_on);
        baimDisabledButton = add(de.talnolor.common.R.string.haf_quickaction_baim_off);
        // These three stay hidden until a setter below shows them, and updateState never touches
        // them.
        ticketsButton.setVisibility(GONE);
        baimEnabledButton.setVisibility(GONE);
        baimDisabledButton.setVisibility(GONE);
    }

    /**
     * Creates a wrap-content button with the given text resource and appends it as the next child.
     */
    private Button add(int textRes) {
        Button button = new Button(getContext());
        button.setText(textRes);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** Shows the buttons the callbacks offer. */
    public void bindState(QuickactionCallbacks callbacks) {
        this.callbacks = callbacks;
        updateState(callbacks);
    }

    public void updateState(QuickactionCallbacks callbacks) {
        this.callbacks = callbacks;
        setVisible(pushButton, callbacks.isPushEnabled());
        setVisible(exportButton, callbacks.isExportEnabled());
        setVisible(calendarButton, callbacks.isCalendarSaveEnabled());
        setVisible(mapButton, callbacks.isMapEnabled());
        setVisible(navigateButton, callbacks.isNavigateEnabled());
        setVisible(saveButton, callbacks.isStoredEnabled());
        setVisible(tariffButton, callbacks.hasTariffLink());
        // The link text replaces the label only when a link exists and the text is non-null.
        // Otherwise the earlier label remains, which may be a previous link text.
        if (callbacks.hasTariffLink() && callbacks.getLinkText() != null) {
            tariffButton.setText(callbacks.getLinkText());
        }
        // Reapplied on every update because setVisible changes only visibility, so the unavailable
        // state survives a refresh.
        pushButton.setEnabled(!pushUnavailable);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPushListener(OnClickListener listener) {
        pushButton.setOnClickListener(listener);
    }

    public void setExportListener(OnClickListener listener) {
        exportButton.setOnClickListener(listener);
    }

    public void setCalendarListener(OnClickListener listener) {
        calendarButton.setOnClickListener(listener);
    }

    public void setMapListener(OnClickListener listener) {
        mapButton.setOnClickListener(listener);
    }

    public void setNavigateListener(OnClickListener listener) {
        navigateButton.setOnClickListener(listener);
    }

    public void setSaveListener(OnClickListener listener) {
        saveButton.setOnClickListener(listener);
    }

    public void setExtContentTariffsListener(OnClickListener listener) {
        tariffButton.setOnClickListener(listener);
    }

    public void setTicketsButtonVisibleAndListener(OnClickListener listener) {
        // Shows the button and sets its listener together. Only setActions hides it again.
        ticketsButton.setVisibility(VISIBLE);
        ticketsButton.setOnClickListener(listener);
    }

    public void setBaimEnabledButtonVisibleAndListener(OnClickListener listener) {
        baimEnabledButton.setVisibility(VISIBLE);
        // The two barrier-free buttons exclude each other: showing one hides the other.
        baimDisabledButton.setVisibility(GONE);
        baimEnabledButton.setOnClickListener(listener);
    }

    public void setBaimDisabledButtonVisibleAndListener(OnClickListener listener) {
        baimDisabledButton.setVisibility(VISIBLE);
        baimEnabledButton.setVisibility(GONE);
        baimDisabledButton.setOnClickListener(listener);
    }

    /** Navigation runs (active) for the connection. */
    public void setNavigateButtonState(boolean active) {
        // Marks the navigate button through its selected state; its label stays the same.
        navigateButton.setSelected(active);
    }

    /** The connection is saved in my trips. */
    public void setSaveButtonState(boolean saved) {
        saveButton.setSelected(saved);
        // The label follows the state: saved shows the saved text and unsaved the save text,
        // overwriting the label on each call.
        saveButton.setText(saved ? de.talnolor.common.R.string.haf_quickaction_saved : de.talnolor.common.R.string.haf_quickaction_save);
    }

    /** An alert (push subscription or reminder) is set for the connection. */
    public void setPushButtonState(boolean active) {
        pushButton.setSelected(active);
    }

    public void setPushButtonUnavailable(boolean unavailable) {
        pushUnavailable = unavailable;
        // Disables the button now, and later updateState calls keep it disabled through
        // pushUnavailable.
        pushButton.setEnabled(!unavailable);
    }

    /** The push alert covers only some journeys of the connection. */
    public void setPushButtonInSections(boolean inSections) {
        // Uses the activated state, which is separate from the selected state set by
        // setPushButtonState, so both can show at once.
        pushButton.setActivated(inSections);
    }

    // Members below: the quick actions of a journey (map and push only).

    /** Which of a journey's quick actions show. */
    public interface Actions {
        boolean isMapActionVisible();

        boolean isPushActionVisible();
    }

    public abstract static class ActionVisibility implements Actions {
    }

    /** Shows the journey's actions (map, push) and hides the connection ones; null hides all. */
    public void setActions(Actions actions) {
        // Hides every child first, including the ticket and barrier-free buttons, so only the two
        // journey actions can reappear.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        // With null, all buttons stay hidden.
        if (actions != null) {
            setVisible(mapButton, actions.isMapActionVisible());
            setVisible(pushButton, actions.isPushActionVisible());
        }
    }

    public void setMapButtonEnabled(boolean enabled) {
        // Changes only the enabled state; visibility stays as set by setActions or updateState.
        mapButton.setEnabled(enabled);
    }
}
