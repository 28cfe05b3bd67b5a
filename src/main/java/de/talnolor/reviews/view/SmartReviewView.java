package de.talnolor.reviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.config.AppConfig;

/** The prompt to rate the app; it shows only where the configuration enables it (SMARTREVIEW_ENABLED). */
public class SmartReviewView extends FrameLayout {
    /** Told the new visibility of the prompt. */
    public interface ReviewStateListener {
        void onVisibilityChanged(int visibility);
    }

    public ReviewStateListener stateChangedListener;

    public SmartReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int computeVisibility() {
        return AppConfig.current.getBoolean("SMARTREVIEW_ENABLED", false) ? VISIBLE : GONE;
    }

    public int getVisibilityState() {
        return computeVisibility();
    }

    public void setStateChangedListener(ReviewStateListener listener) {
        stateChangedListener = listener;
    }
}
