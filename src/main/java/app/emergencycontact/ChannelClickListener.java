/*
 * On click, opens a ConnectionOptionsFragment for the group through the screen's navigation. The
 * fragment gets the builder's request holder, so the options edit that request.
 */
package app.emergencycontact;

import android.view.View;

import app.base.BaseScreen;
import app.connection.details.ConnectionOptionsFragment;
import app.connectionservice.JourneyRequest;
import app.journey.ui.OptionViewBuilder;
import app.request.RequestParamsHolder;

import de.talnolor.data.request.options.ui.OptionUiGroup;

/**
 * The button of an option group shown as its own screen: opens the options of the group.
 */
public final class ChannelClickListener implements View.OnClickListener {
    public final OptionViewBuilder builder;
    public final OptionUiGroup group;

    public ChannelClickListener(OptionViewBuilder builder, OptionUiGroup group) {
        this.builder = builder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // The builder's lifecycle owner must be a BaseScreen, or this cast throws
        // ClassCastException. The request holder is expected to carry a JourneyRequest.
        BaseScreen screen = (BaseScreen) builder.lifecycleOwner;
        screen.getNavigation().showScreen(new ConnectionOptionsFragment((RequestParamsHolder<JourneyRequest>) builder.requestHolder, null, group), 7);
    }
}
