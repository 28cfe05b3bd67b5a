/*
 * Inflates a ticket card layout into itself and exposes its views both as public fields and
 * through setters. The status image and progress bar are shown as alternatives: setLoading
 * switches between them, and setting a status drawable ends loading. Validity setters keep the old
 * text on null or empty input.
 */
package de.talnolor.ticketing.web.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;

import app.format.ViewUtils;

public class TicketWebTicketView extends FrameLayout {

    public TextView priceText;
    public TextView titleText;
    public TextView validityBeginText;
    public TextView validityEndText;
    public TextView statusText;
    public ImageView statusImage;
    public ProgressBar progressBar;
    public LinearLayout errorView;

    public TicketWebTicketView(Context context) {
        super(context);
        // Attaching to this (third argument true) makes the inflated layout a child of the frame,
        // so the findViewById calls below search inside it; they must run after inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_webticket, this, true);
        priceText = findViewById(de.talnolor.common.R.id.ticketweb_price_text);
        titleText = findViewById(de.talnolor.common.R.id.ticketweb_title_text);
        validityBeginText = findViewById(de.talnolor.common.R.id.ticketweb_validity_begin_text);
        validityEndText = findViewById(de.talnolor.common.R.id.ticketweb_validity_end_text);
        statusText = findViewById(de.talnolor.common.R.id.ticketweb_ticket_status_text);
        statusImage = findViewById(de.talnolor.common.R.id.ticketweb_ticket_status_img);
        progressBar = findViewById(de.talnolor.common.R.id.ticketweb_progressbar);
        errorView = findViewById(de.talnolor.common.R.id.ticketweb_error_view);
    }

    /**
     * Only the error view's visibility changes; the other views keep their state.
     */
    public void setError(boolean hasError) {
        ViewUtils.setVisible(errorView, hasError);
    }

    public void setImageTicketStatus(int ticketStatusDrawableRes) {
        // Resource ids of 0 or below are ignored, leaving the image and loading state untouched; a
        // null statusImage also makes this a no-op.
        if (statusImage != null && ticketStatusDrawableRes > 0) {
            ViewUtils.setVisible(statusImage, true);
            // Hides the progress bar; the image was already made visible above.
            setLoading(false);

            statusImage.setImageDrawable(getContext().getDrawable(ticketStatusDrawableRes));
        }
    }

    /**
     * Exactly one of the two views is shown: true shows the spinner and hides the status image,
     * false does the reverse.
     */
    public void setLoading(boolean isLoading) {
        ViewUtils.setVisible(statusImage, !isLoading);
        ViewUtils.setVisible(progressBar, isLoading);
    }

    public void setTextTicketPrice(String text) {
        priceText.setText(text);
    }

    public void setTextTicketStatus(String text) {
        statusText.setText(text);
    }

    public void setTextTicketTitle(String text) {
        titleText.setText(text);
    }

    public void setTextTicketValidityBegin(String text) {
        // Null or empty input keeps whatever validity text is already displayed instead of
        // clearing it.
        if (text == null || text.isEmpty())
            return;
        validityBeginText.setText(text);
    }

    public void setTextTicketValidityEnd(String text) {
        if (text == null || text.isEmpty())
            return;
        validityEndText.setText(text);
    }
}
