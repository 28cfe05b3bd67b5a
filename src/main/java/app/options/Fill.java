package app.options;

import android.view.View;

import app.screens.OptionsFragment;

/** The save button of an options screen: takes the options over and closes the screen. */
public final class Fill implements View.OnClickListener {
    public final OptionsFragment fragment;

    public Fill(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.acceptAndClose();
    }
}
