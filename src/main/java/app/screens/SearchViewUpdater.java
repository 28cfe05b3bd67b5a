/*
 * Runs UI updates for a LocationSearchScreen, one action per kind. Kind 0 focuses the search input
 * and opens the keyboard. Kind 1 shows either the speech button or the clear button, depending on
 * the input text. Any other kind mirrors the screen's loading flag onto the adapter's enabled
 * state and the progress view.
 */
package app.screens;

import android.view.View;
import android.widget.ImageButton;

import app.config.AppConfig;
import app.format.ViewUtils;
import app.locationsearch.LocationAdapter;
import de.talnolor.utils.AppUtils;

public final class SearchViewUpdater implements Runnable {
    public final int kind;
    public final LocationSearchScreen screen;

    @Override
    public final void run() {
        // Decides the action for every run of this instance.
        int kind = this.kind;
        // Stays true, so the clear button's enabled state depends only on whether the input has
        // text.
        boolean enabled = true;
        switch (kind) {
            case 0:
                {
                    LocationSearchScreen screen = this.screen;
                    // Focus comes before showing the keyboard, so the keyboard targets the search
                    // input.
                    screen.searchInput.requestFocus();
                    AppUtils.showKeyboard(screen.searchInput.getContext(), screen.searchInput);
                    return;
                }
            case 1:
                {
                    LocationSearchScreen screen = this.screen;
                    // The speech button replaces the clear button while the input is empty
                    if (screen.searchInput != null) {
                        // The speech button shows only when speech search is enabled in config
                        // (the default), voice input is available and the input is empty. For
                        // example, typing "a" hides it.
                        ViewUtils.setVisible(screen.speechButton,
                                (AppConfig.current.getBoolean("ENABLE_SPEECH_SEARCH", true) ? AppUtils.isVoiceInputAvailable(screen.getContext()) : false)
                                && screen.searchInput.getText().length() == 0);
                    }
                    if (screen.clearButton != null) {
                        ImageButton button = screen.speechButton;
                        // The clear button is hidden while speech shows;
                        // otherwise it is shown and enabled only when text exists.
                        if (button != null && button.getVisibility() == View.VISIBLE) {
                            screen.clearButton.setVisibility(View.GONE);
                        } else {
                            screen.clearButton.setVisibility(View.VISIBLE);
                            screen.clearButton.setEnabled(screen.searchInput.getText().length() <= 0 ? false : enabled);
                        }
                    }
                    return;
                }
            default:
                {
                    LocationSearchScreen screen = this.screen;
                    LocationAdapter adapter = screen.locationAdapter;
                    // Items cannot be tapped while loading, and the progress view is shown for
                    // exactly as long as loading stays true.
                    adapter.itemsEnabled = !screen.loading;
                    adapter.notifyDataSetChanged();
                    ViewUtils.setVisible(screen.progressView, screen.loading);
                    return;
                }
        }
    }

    public SearchViewUpdater(LocationSearchScreen locationSearchScreen, int kind) {
        this.kind = kind;
        this.screen = locationSearchScreen;
    }
}
