/*
 * Base screen that edits a copy of request parameters and writes it back to a RequestParamsHolder.
 * Subclasses provide the OptionViewBuilder controller and the option group that sets the title and
 * tracking key. onAttach creates the controller once, registers back handling and adds the reset
 * and refresh menu entries. onCreateView lets the controller fill the options container. Leaving
 * the screen saves the options or asks for confirmation, depending on "DISABLE_ACCEPT_IN_OPTIONS"
 * and on whether the edited params differ from the holder's.
 */
package app.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.backnav.BackCallback;
import app.base.BaseScreen;
import app.config.AppConfig;
import app.dialogs.ConfirmClickListener;
import app.talnolor.utils.TalnolorUiUtils;
import app.journey.ui.OptionViewBuilder;
import app.options.Fill;
import app.refresh.RefreshListener;
import app.request.RequestParams;
import app.request.RequestParamsHolder;
import app.view.ViewStyles;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.tracking.Webbug;

/**
 * Generic over the request params type, so the controller and the holder always work on the same
 * RP.
 */
public abstract class OptionsFragment<RP extends RequestParams> extends BaseScreen {
    public static final int DEFAULT_MODE = 0;
    /**
     * Back handling has three outcomes: if "DISABLE_ACCEPT_IN_OPTIONS" is on (the default), back
     * saves and closes. Otherwise unsaved changes bring up a yes/no dialog, and with no changes
     * the screen simply goes back.
     */
    public final BackCallback backCallback = new BackCallback(true) {
        @Override
        public void onBackPressed() {
            if (AppConfig.current.getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
                OptionsFragment.this.acceptAndClose();
            } else if (OptionsFragment.this.hasUnsavedChanges()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OptionsFragment.this.getContext());
                builder.setMessage(R.string.haf_options_confirm_cancel);
                builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new ConfirmClickListener(this));
                builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
                builder.show();
            } else {
                ((ScreenNavigation) OptionsFragment.this.requireScreenNavigation()).goBack();
            }
        }
    };
    /**
     * Holds the edited params in its requestHolder; created once in onAttach and kept across view
     * recreation.
     */
    public OptionViewBuilder<RP> controller;
    /**
     * Target holder; it only receives the edited params through saveOptions.
     */
    public RequestParamsHolder<RP> model;

    /**
     * Called once, from the first onAttach, to build the controller for this screen's options.
     */
    public abstract OptionViewBuilder<RP> createController(Context context);

    /**
     * Supplies the name id used for the title and the tracking key used in onResume.
     */
    public abstract OptionUiGroup getOptionUiGroup(Context context);

    public OptionsFragment(RequestParamsHolder<RP> model) {
        this.model = model;
    }

    /**
     * Reads the params as currently edited in the controller, not those in the model.
     */
    public RP currentValue() {
        return this.controller.requestHolder.getRequestParams();
    }

    /**
     * Compares only hash codes, so the result is true exactly when the edited params and the
     * model's params hash differently.
     */
    public boolean hasUnsavedChanges() {
        return currentValue().hashCode() != this.model.getRequestParams().hashCode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The title comes from a string resource looked up by the group's name id, with the
        // generic options string when that lookup fails.
        setTitle(TalnolorUiUtils.getResourceStringByName(context, getOptionUiGroup(context).getNameId(), R.string.haf_options));
        // Guarding on null keeps the same controller, and so the edits, when the fragment is
        // attached again.
        if (this.controller == null) {
            (this.controller = createController(context)).infoHandler = new OptionsControllerListener();
        }
        // Registered with this fragment as lifecycle owner, so back presses reach it only while
        // the fragment is active.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, this.backCallback);
        if (AppConfig.current.supportsReset()) {
            addMenuItem(R.string.haf_reset, 0, new OptionsActionRunnable(this, 0));
        }
        // Refresh needs both a subclass that overrides allowsRefresh and config support; the base
        // class returns false, so no refresh appears by default.
        if (allowsRefresh() && AppConfig.current.supportsMenuRefresh()) {
            addMenuAction(new RefreshMenuAction(5, new OptionsActionRunnable(this, 1)));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Dismissing the dialog counts as accepting when "DISABLE_ACCEPT_IN_OPTIONS" is on.
        if (AppConfig.current.getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            acceptAndClose();
        }
    }

    /**
     * Resets the root group in place on the controller's params object, then writes that same
     * object back to the controller's holder.
     */
    public void resetOptions() {
        OptionViewBuilder<RP> optionViewBuilder = this.controller;
        RP requestParams = optionViewBuilder.requestHolder.getRequestParams();
        optionViewBuilder.resetGroup(optionViewBuilder.rootGroup, requestParams);
        optionViewBuilder.requestHolder.setRequestParams(requestParams);
    }

    /**
     * Subclasses that support refreshing override this; it gates both the menu action and the
     * swipe gesture.
     */
    public boolean allowsRefresh() {
        return false;
    }

    /**
     * No-op here; called from the refresh menu action for subclasses to override.
     */
    public void onRefreshRequested() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_options, container, false);
        ViewGroup optionsContainer = (ViewGroup) root.findViewById(R.id.layout_options_container);
        if (optionsContainer != null) {
            // The tooltip manager is assigned before the group children are added, so the new
            // option views can use it.
            this.controller.tooltipManager = getTooltipManager();
            OptionViewBuilder<RP> optionViewBuilder = this.controller;
            optionViewBuilder.addGroupChildren(optionsContainer, optionViewBuilder.rootGroup);
        }
        Button button = (Button) root.findViewById(R.id.button_save);
        if (button != null) {
            if (AppConfig.current.getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
                // The button is hidden whenever accepting happens on leaving the screen.
                button.setVisibility(View.GONE);
            }
            // The listener is set even when the button is hidden, so a subclass that shows it
            // again still gets working clicks.
            button.setOnClickListener(new Fill(this));
        }
        setupRefresh((SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh));
        return root;
    }

    public void setupRefresh(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            ViewStyles.styleRefreshLayout(refreshLayout);
            // Swiping is enabled only when the subclass allows refresh and config enables it; the
            // listener is attached either way.
            refreshLayout.setEnabled(allowsRefresh() && AppConfig.current.isRefreshEnabled());
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = requireContext();
        // Screens whose group has no tracking key are not tracked.
        String trackingKey = getOptionUiGroup(context).getTrackingKey();
        if (trackingKey != null) {
            Webbug.trackScreen(requireActivity(), trackingKey);
        }
    }

    /**
     * Copies the controller's edited params into the model; nothing else commits the edits.
     */
    public void saveOptions() {
        this.model.setRequestParams(currentValue());
    }

    /**
     * Saves first, so the previous screen sees the new params when it returns.
     */
    public final void acceptAndClose() {
        saveOptions();
        ((ScreenNavigation) requireScreenNavigation()).goBack();
    }

    /**
     * Info handler given to the controller in onAttach, carrying a reference back to this options
     * screen.
     */
    public class OptionsControllerListener implements OptionViewBuilder.InfoHandler {
        /** The options screen the info links open from (TariffActionClickListener). */
        public final OptionsFragment fragment = OptionsFragment.this;

        public OptionsControllerListener() {
        }
    }

    @Override
    public boolean isStandalone() {
        return true;
    }
}
